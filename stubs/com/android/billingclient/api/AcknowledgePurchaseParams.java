// Stand-in for the Play Billing Library (a billing service is not rebuilt here): the purchase to
// acknowledge; the stand-in holds no purchases, so it keeps nothing.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
