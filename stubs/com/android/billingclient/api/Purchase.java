// Stand-in for the Play Billing Library (a billing service is not rebuilt here): a purchase, read
// from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
    }

    private final JSONObject json;

    public Purchase(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            // Drops the billing result, which the library's PurchasesResult keeps and returns.
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
