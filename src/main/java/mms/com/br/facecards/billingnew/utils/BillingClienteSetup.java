package mms.com.br.facecards.billingnew.utils;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Holds the app's one BillingClient; its purchase updates go to the listener that asked last.
 */
public class BillingClienteSetup {

    private static BillingClient instance;
    private static PurchasesUpdatedListener ultimoListener;

    public static BillingClient getInstance(Context context, PurchasesUpdatedListener listener) {
        ultimoListener = listener;
        if (instance == null) {
            instance = BillingClient.newBuilder(context.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            ultimoListener.onPurchasesUpdated(billingResult, purchases);
                        }
                    })
                    .build();
        }
        return instance;
    }
}
