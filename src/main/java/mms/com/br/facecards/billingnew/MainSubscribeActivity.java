/*
 * Shows the subscription screen and keeps the stored subscriber flag in step with Google Play
 * Billing. When the extra "validar_assinatura" is true, the layout is hidden and the billing
 * callbacks store the result and may finish the activity. Otherwise the user sees either the
 * subscribe panel or the premium panel. Once the client connects, the first existing subscription
 * goes through handleItemAlreadyPuchase, which acknowledges it if needed or else marks the user as
 * a subscriber. Tapping the image queries the four products and shows a single-choice dialog that
 * launches the purchase flow. The purchase result returns in onPurchasesUpdated, which records
 * premium, turns off the ad flags and passes each purchase through the same acknowledge path.
 */
package mms.com.br.facecards.billingnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.billingnew.utils.BillingClienteSetup;

public class MainSubscribeActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Obtained from BillingClienteSetup in setupBillingCliente. The connection completes
     * asynchronously, so the query paths check isReady before using the client.
     */
    BillingClient billingClient;
    Context context = this;

    /**
     * Becomes true when an acknowledged purchased subscription is found or a completed purchase
     * arrives. linearLayoutAssintar reads it to pick which panel to show.
     */
    boolean flAssinantante = false;

    /**
     * Usado para indicar q deve validar assinatura apenas
     */
    public boolean validarAssinatura = false;

    /**
     * Built in setupBillingCliente before the connection starts, so it exists by the time
     * handleItemAlreadyPuchase needs it to acknowledge a purchase.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    TextView textViewLinkCancelarAssinatura;
    LinearLayout linearActionAssinar, linearActionPremium, linearLayoutVantagensPremium;
    TextView textViewPremium;

    /**
     * Index of the row picked in the dialog. It starts at 0 and keeps its last value, so pressing
     * continue without picking a row buys the first product returned.
     */
    int escolhido = 0;

    ImageView imgSubcribe;

    Button buttonLoadProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_subscribe);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Bundle de validação de usuario premium / nao premium
        validarAssinatura = getIntent().getBooleanExtra("validar_assinatura", false);

        // In validation mode the content is hidden, and the billing callbacks may close the
        // activity once the result is saved.
        if (validarAssinatura) {
            LinearLayout linearLayoutShowTela = (LinearLayout) findViewById(R.id.linearLayoutShowTela);
            linearLayoutShowTela.setVisibility(View.GONE);
        }


        // init must run before setupBillingCliente, because the billing callbacks write to views
        // that init looks up.
        init();

        setupBillingCliente();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();

        // The up arrow closes the screen, and every item is reported as handled by returning true.
        if (itemId == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    /**
     * Shows the premium panel to subscribers, or shows the subscribe panel with its benefits list
     * to everyone else.
     */
    private void linearLayoutAssintar() {
        if (flAssinantante) {
            linearActionAssinar.setVisibility(View.GONE);
            linearActionPremium.setVisibility(View.VISIBLE);
            linearLayoutVantagensPremium.setVisibility(View.GONE);
        } else {
            linearActionAssinar.setVisibility(View.VISIBLE);
            linearActionPremium.setVisibility(View.GONE);
            linearLayoutVantagensPremium.setVisibility(View.VISIBLE);
        }
    }

    private void init() {

        textViewPremium = (TextView) findViewById(R.id.textViewPremium);

        linearActionAssinar = (LinearLayout) findViewById(R.id.linearActionAssinar);
        linearActionPremium = (LinearLayout) findViewById(R.id.linearActionPremium);
        linearLayoutVantagensPremium = (LinearLayout) findViewById(R.id.linearLayoutVantagensPremium);

        textViewLinkCancelarAssinatura = (TextView) findViewById(R.id.textViewLinkCancelarAssinatura);
        String mTextAgreement = getString(R.string.subscription_link_para_cancelar);
        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            textViewLinkCancelarAssinatura.setText(Html.fromHtml(mTextAgreement, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textViewLinkCancelarAssinatura.setText(Html.fromHtml(mTextAgreement));
        }
        textViewLinkCancelarAssinatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.subscription_url_cancelar);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });


        imgSubcribe = (ImageView) findViewById(R.id.imgSubcribe);
        imgSubcribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the client is not connected yet, the tap is ignored with no message.
                if (billingClient.isReady()) {
                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                            .setSkusList(Arrays.asList(
                                    Constants.SKU_DELAROY_MONTHLY,
                                    Constants.SKU_DELAROY_THREEMONTH,
                                    Constants.SKU_DELAROY_SIXMONTH,
                                    Constants.SKU_DELAROY_YEARLY
                            ))
                            .setType(BillingClient.SkuType.SUBS).build();

                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // OK opens the product dialog, SERVICE_UNAVAILABLE asks the user to
                            // check the connection, and any other code is shown as a number.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                loadProductToReclerView(skuDetailsList);
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                Toast.makeText(context, "Verifique a sua internent e tente novamente.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Erro code: " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setupBillingCliente() {
        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // On a successful acknowledgement, this path sets the premium label and stores the
                // flag as true with the fixed type "ASSINTADO".
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    textViewPremium.setText("PREMIUM 1");
                    textViewPremium.setVisibility(View.VISIBLE);
                    setPreferenceUserPremiumOrNao(true, "ASSINTADO");
                } else {
                    textViewPremium.setText("usuario é: " + billingResult.getResponseCode());
                    Toast.makeText(context, "1.2", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The activity serves both as the context and as the PurchasesUpdatedListener passed to
        // the setup helper.
        billingClient = BillingClienteSetup.getInstance(this, this);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // queryPurchases answers synchronously from the subscriptions the billing
                    // client already knows on the device, so no extra callback is needed.
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchases = result.getPurchasesList();

                    Log.i("MARONE321", "tota: " + purchases.size() + " - " + validarAssinatura);

                    // Only the first subscription in the list is examined.
                    if (purchases.size() > 0) {
                        Log.i("MARONE321", "RETORNO: " + purchases.toString());
                        handleItemAlreadyPuchase(purchases.get(0));
                    } else {
                        linearLayoutAssintar();

                        // In validation mode, having no subscription stores the flag as false with
                        // an empty type and closes the screen.
                        if (validarAssinatura) {
                            setPreferenceUserPremiumOrNao(false, "");
                            finish();
                        }
                    }

                } else {
                    Log.i("MARONE321", "ELSE NO startConnection: " + billingResult.getResponseCode());
                    textViewPremium.setText("ELSE: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only a toast is shown here, and the client is not reconnected.
                Toast.makeText(MainSubscribeActivity.this, "You are disconnect from Billing Service", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds one label per product as price, " - ", then the title cut before its first "(" plus a
     * newline. For example, price "$4.99" and title "Monthly (App)" give "$4.99 - Monthly \n".
     */
    private void loadProductToReclerView(List<SkuDetails> skuDetailsList) {

        // Labels are built in list order, so dialog row i matches skuDetailsList index i, which
        // the continue button relies on.
        String[] arrayItem = new String[skuDetailsList.size()];

        for (int i = 0; i < skuDetailsList.size(); i++) {

            String title;

            try {
                String[] arr = skuDetailsList.get(i).getTitle().split("\\(");
                title = arr[0] + "\n";
            } catch (Exception e) {
                title = skuDetailsList.get(i).getTitle();
            }

            String infos = skuDetailsList.get(i).getPrice() + " - " + title;
            arrayItem[i] = infos;

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.subscription_period_prompt)
                .setSingleChoiceItems(arrayItem, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        escolhido = i;
                    }
                })
                .setPositiveButton(R.string.subscription_prompt_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(escolhido))  // the SkuDetails for the operation
                                .build();
                        // Only the launch result is checked here, and the purchase outcome arrives
                        // later in onPurchasesUpdated. Codes not listed below, such as OK or
                        // USER_CANCELED, show nothing.
                        int responseCode = billingClient.launchBillingFlow(MainSubscribeActivity.this, flowParams).getResponseCode();

                        switch (responseCode) {
                            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                Toast.makeText(MainSubscribeActivity.this, "SERVICE_DISCONNECTED", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                Toast.makeText(MainSubscribeActivity.this, "SERVICE_DISCONNECTED", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                Toast.makeText(MainSubscribeActivity.this, "DEVELOPER_ERROR", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                Toast.makeText(MainSubscribeActivity.this, "BILLING_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                Toast.makeText(MainSubscribeActivity.this, "FEATURE_NOT_SUPPORTED", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                Toast.makeText(MainSubscribeActivity.this, "ITEM_ALREADY_OWNED", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.subscription_prompt_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
// Create the AlertDialog object and show it
        builder.create().show();

    }

    /**
     * Runs the same product query as the image tap, but also shows a toast when the client is not
     * ready.
     */
    private void loadAllSubscribePackage() {

        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList(
                            Constants.SKU_DELAROY_MONTHLY,
                            Constants.SKU_DELAROY_THREEMONTH,
                            Constants.SKU_DELAROY_SIXMONTH,
                            Constants.SKU_DELAROY_YEARLY
                    ))
                    .setType(BillingClient.SkuType.SUBS).build();

            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        loadProductToReclerView(skuDetailsList);
                    } else {
                        Toast.makeText(MainSubscribeActivity.this, "Erro code: " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "Billing Client not ready", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only purchases in the PURCHASED state are acted on, and any other state is passed over
     * without a message.
     */
    private void handleItemAlreadyPuchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // An unacknowledged subscription is acknowledged first. The UI is then updated by
            // acknowledgePurchaseResponseListener when the reply arrives, not in this method.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                flAssinantante = true;
                linearLayoutAssintar();
                // In validation mode the SKU is stored as the subscription type. finish does not
                // return early, so the label lines below still run.
                if (validarAssinatura) {
                    setPreferenceUserPremiumOrNao(true, purchase.getSku());
                    finish();
                }

                // The label shows the SKU only for auto-renewing subscriptions.
                if (!purchase.isAutoRenewing()) {
                    textViewPremium.setText("PREMIUM:\nNão é renovação automática");
                } else {
                    textViewPremium.setText("PREMIUM:\n" + purchase.getSku());
                }
                textViewPremium.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.i("MARONE321", "onPurchasesUpdated");
        // The list can be null even when the code is OK, so both conditions are checked.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            // A single PURCHASED entry is enough to mark the user as premium, whatever its SKU.
            boolean compraConcluida = false;
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    compraConcluida = true;
                }
            }

            if (compraConcluida) {
                flAssinantante = true;
                linearLayoutAssintar();
                setPreferenceUserPremiumOrNao(true, "PREMIUM");
                // Turns the shared ad flags off in memory, while only the preference is written to
                // storage here.
                AdMobKey.exibirAnuncioBanner = false;
                AdMobKey.exibirAnuncioInterstitial = false;
            }
            //item premium verificar renovação

            for (Purchase purchase : list) {
                // Each purchase then goes through the acknowledge path, so a new subscription gets
                // acknowledged and its label set.
                handleItemAlreadyPuchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(context, "user has been cancelled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Error: " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a new AssinaturaPreference on each call. Its constructor loads the stored values,
     * then both fields are overwritten and committed.
     */
    public void setPreferenceUserPremiumOrNao(boolean assinante, String tipoAssinatura) {

        AssinaturaPreference assinaturaPreference = new AssinaturaPreference(this.context);
        assinaturaPreference.setAssinatura(assinante);
        assinaturaPreference.setTipoAssintura(tipoAssinatura);
        assinaturaPreference.save();

    }
}
