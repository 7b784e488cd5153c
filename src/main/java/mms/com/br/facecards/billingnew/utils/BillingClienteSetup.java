package mms.com.br.facecards.billingnew.utils;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Holds the app's one BillingClient, built with the first listener that asks for it.
 */
public class BillingClienteSetup {

    private static BillingClient instance;

    public static BillingClient getInstance(Context context, PurchasesUpdatedListener listener) {
        if (instance == null) {
            instance = BillingClient.newBuilder(context.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(listener)
                    .build();
        }
        return instance;
    }
}
