// Stand-in for the Play Billing Library (a billing service is not rebuilt here): the outcome of a
// billing call.
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
