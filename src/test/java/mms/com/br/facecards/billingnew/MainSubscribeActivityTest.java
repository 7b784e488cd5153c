/*
 * Drives MainSubscribeActivity in its two modes. The startup check is started by MainActivity with
 * validar_assinatura true; it hides its layout, stores the subscription state and finishes. The
 * menu mode lists plans and shows a buy or a premium panel. Without PaidClient installed, the
 * purchase is refused and no subscription is stored. PaidClient is a store holding one
 * acknowledged monthly purchase, put in place through BillingClienteSetup's private static
 * instance field. Results reach the activities through main-looper tasks, so steps are followed by
 * idle before asserting.
 */
package mms.com.br.facecards.billingnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import mms.com.br.facecards.MainActivity;
import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.billingnew.utils.BillingClienteSetup;

@RunWith(RobolectricTestRunner.class)
public class MainSubscribeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so callbacks the activity posted have run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent MainActivity starts at launch to check the subscription. */
    private static Intent validationIntent() {
        // MainActivity is built only to capture the intents it starts, and each
        // getNextStartedActivity call removes one of them. The loop ends only on a match, so
        // MainActivity must start MainSubscribeActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Intent intent = shadowOf(main).getNextStartedActivity(); ; intent = shadowOf(main).getNextStartedActivity()) {
            if (intent.getComponent().getClassName().equals(MainSubscribeActivity.class.getName())) {
                assertTrue(intent.getBooleanExtra("validar_assinatura", false));
                return intent;
            }
        }
    }

    @Test
    public void startupCheckStoresNotSubscribedAndFinishes() {
        AssinaturaPreference stored = new AssinaturaPreference(RuntimeEnvironment.getApplication());
        stored.setAssinatura(true); // a lapsed subscription
        stored.save();
        // A stored true flag that ends up false shows the check replaces the stored state rather
        // than keeping it.
        MainSubscribeActivity check = Robolectric.buildActivity(MainSubscribeActivity.class, validationIntent()).setup().get();
        assertEquals(View.GONE, check.findViewById(R.id.linearLayoutShowTela).getVisibility());
        idle();
        assertTrue(check.isFinishing());
        assertFalse(new AssinaturaPreference(check).isAssinatura());
    }

    @Test
    public void menuListsThePlansAndThePurchaseIsRefused() {
        // validar_assinatura false selects the menu mode. That mode stays open and, without a
        // subscription, shows the buy panel and hides the premium one.
        MainSubscribeActivity screen = Robolectric.buildActivity(MainSubscribeActivity.class,
                new Intent().putExtra("validar_assinatura", false)).setup().get();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearActionAssinar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearActionPremium).getVisibility());

        screen.findViewById(R.id.imgSubcribe).performClick();
        idle();
        AlertDialog planos = ShadowAlertDialog.getLatestAlertDialog();
        ListView lista = planos.getListView();
        // Four plans are listed, and the fourth names the yearly SKU.
        assertEquals(4, lista.getAdapter().getCount());
        assertTrue(lista.getAdapter().getItem(3).toString().contains(Constants.SKU_DELAROY_YEARLY));
        // Selects the second plan and confirms. The refusal appears as a toast carrying the
        // response name, and nothing is stored.
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        planos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("BILLING_UNAVAILABLE", ShadowToast.getTextOfLatestToast());
        assertFalse(new AssinaturaPreference(screen).isAssinatura());
    }

    @Test
    public void aPurchaseReachesTheMenuScreenNotTheClosedStartupCheck() throws Exception {
        // The finished startup check exists alongside the menu when the purchase arrives; the
        // assertions show the update lands on the open menu.
        MainSubscribeActivity check = Robolectric.buildActivity(MainSubscribeActivity.class, validationIntent()).setup().get();
        idle();
        assertTrue(check.isFinishing());
        MainSubscribeActivity menu = Robolectric.buildActivity(MainSubscribeActivity.class,
                new Intent().putExtra("validar_assinatura", false)).setup().get();
        idle();

        // the store reports the purchase the user just made to the listener the client was built with
        Field instance = BillingClienteSetup.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object client = instance.get(null);
        Field listener = client.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        ((PurchasesUpdatedListener) listener.get(client)).onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK), new PaidClient().queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList());
        // No idle runs between the listener call and these checks, so the panels and the stored
        // flag change during the call itself.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.linearActionPremium).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.linearActionAssinar).getVisibility());
        assertTrue(new AssinaturaPreference(menu).isAssinatura());
    }

    @Test
    public void subscriberIsStoredAndMainShowsNoAds() throws Exception {
        Field instance = BillingClienteSetup.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // PaidClient is installed before any activity is built, so the check reads its monthly
        // purchase.
        instance.set(null, new PaidClient());

        Intent intent = validationIntent();
        assertTrue(AdMobKey.exibirAnuncioInterstitial);
        MainSubscribeActivity check = Robolectric.buildActivity(MainSubscribeActivity.class, intent).setup().get();
        idle();
        assertTrue(check.isFinishing());
        AssinaturaPreference stored = new AssinaturaPreference(check);
        assertTrue(stored.isAssinatura());
        // The stored type is the product id of the purchase the store returned.
        assertEquals(Constants.SKU_DELAROY_MONTHLY, stored.getTipoAssintura());

        // A new MainActivity reads the stored subscription and turns both ad kinds off.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(AdMobKey.exibirAnuncioBanner);
        assertFalse(AdMobKey.exibirAnuncioInterstitial);
    }

    /** A store that holds one paid, acknowledged monthly subscription. */
    static class PaidClient extends BillingClient {
        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Finishes setup synchronously, inside startConnection, with OK.
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            try {
                // Builds the purchase from JSON: state 1, acknowledged, auto-renewing, for the
                // monthly SKU. Any exception while building it is rethrown unchecked.
                Purchase paid = new Purchase("{\"purchaseState\":1,\"acknowledged\":true,\"autoRenewing\":true,"
                        + "\"purchaseToken\":\"token\",\"productId\":\"" + Constants.SKU_DELAROY_MONTHLY + "\"}");
                return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), Collections.singletonList(paid));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Never calls the listener, so this store supplies no plan details.
         */
        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Every purchase attempt is answered with ITEM_ALREADY_OWNED.
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        }

        /**
         * Does nothing and never calls back, since the purchase is already acknowledged.
         */
        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        }
    }
}
