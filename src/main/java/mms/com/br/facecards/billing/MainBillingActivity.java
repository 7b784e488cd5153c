package mms.com.br.facecards.billing;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import mms.com.br.facecards.R;
import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.billing.util.Purchase;

public class MainBillingActivity extends AppCompatActivity {
    public boolean validarAssinatura = false;
    // Debug tag, for logging
    static final String TAG = "MainBillingActivity";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // Does the user have the premium delaroy upgrade?
    boolean mSubscribedToDelaroy = false;

    // Will the subscription auto-renew?
    boolean mAutoRenewEnabled = false;

    // Tracks the currently owned delaroy SKU, and the options in the Manage dialog
    String mDelaroySku = "";
    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";
    String mThirdChoiceSku = "";
    String mFourthChoiceSku = "";
    String mSelectedSubscriptionPeriod = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_layout);

        validarAssinatura = getIntent().getBooleanExtra("validar_assinatura", false);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutShowTela);

        linearLayout.setVisibility(validarAssinatura ? LinearLayout.GONE : LinearLayout.VISIBLE);

        setTitle(validarAssinatura ? "" : "Remover anúncios");
    }



    void setWaitScreen(boolean set) {
        findViewById(R.id.screen_main).setVisibility(set ? View.GONE : View.VISIBLE);
    }

    void complain(String message) {
        Log.e(TAG, "**** Delaroy Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }


    public void onClickAgoraNao(View v) {

        finish();
    }


    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        /*
         * TODO: verificar que o payload é válido, ou seja, ele é o string que
         *       você enviou quando iniciou o compra, como uma forma de se
         *       "unique-ify" a compra. Para uma boa prática de segurança, você
         *       não deve usar as mesmas seqüências para vários pedidos únicos,
         *		 pois isso facilitará a a entrada de compras repetidas (posta em
         *		 ataques). Se você deseja maior segurança, pode fornecer,
         *		 também a verificação de pagamentos do seu próprio servidor, o
         *		 que é a melhor prática de segurança.
         */

        return true;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void updateUi() {
        Button _btnSer_premium = (Button) findViewById(R.id.rasbita_subscribe);
        if (mSubscribedToDelaroy) {
            if (!validarAssinatura) {
                Toast.makeText(this, getString(R.string.subscription_prompt_anuncio_removido), Toast.LENGTH_LONG).show();
            }
            AssinaturaPreference assinaturaPreference = new AssinaturaPreference(this);
            assinaturaPreference.setAssinatura(mSubscribedToDelaroy);
            assinaturaPreference.setTipoAssintura(mDelaroySku);
            assinaturaPreference.save();

            AdMobKey.exibirAnuncioBanner = false;
            AdMobKey.exibirAnuncioInterstitial = false;
            finish();
        } else {
            _btnSer_premium.setText(getString(R.string.aasintarura_btn_ser_premium));

            AdMobKey.exibirAnuncioBanner = true;
            AdMobKey.exibirAnuncioInterstitial = true;


            AssinaturaPreference assinaturaPreference = new AssinaturaPreference(this);
            assinaturaPreference.setAssinatura(mSubscribedToDelaroy);
            assinaturaPreference.setTipoAssintura(mDelaroySku);
            assinaturaPreference.save();
            if (validarAssinatura) {
                finish();
            }

            Log.i(TAG, "marone: " + assinaturaPreference.toString());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }







}
