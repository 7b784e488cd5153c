// Stand-in for the Play Billing Library (a billing service is not rebuilt here): callback for
// an acknowledgement's answer.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
