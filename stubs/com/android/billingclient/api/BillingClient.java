// Stand-in for the Play Billing Library (a billing service is not rebuilt here): the client the app
// connects with. Built by newBuilder(), it answers unpaid: it connects with OK, holds no purchases,
// lists the SKUs asked for, and its billing flow never buys.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /**
     * The context is ignored here, while the library keeps it to bind to the Play billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract boolean isReady();

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no checks, while the library's build throws when no purchases listener was
         * set.
         */
        public BillingClient build() {
            return new UnpaidClient(listener);
        }
    }

    /** Answers come back on the main looper, as the service's callbacks do. */
    private static final class UnpaidClient extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        /** Kept as the service keeps it; the stand-in never buys, so it never reports a purchase here. */
        private final PurchasesUpdatedListener listener;
        private boolean ready;

        UnpaidClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Always reports OK, while the library can report setup errors and
                    // disconnection.
                    ready = true;
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
                }
            });
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            // Always an empty list, while the library returns the user's purchases of that type.
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>());
        }

        @Override
        public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
            final List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(sku, params.getSkuType()));
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
                }
            });
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Shows no purchase screen and always answers BILLING_UNAVAILABLE.
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
                }
            });
        }
    }
}
