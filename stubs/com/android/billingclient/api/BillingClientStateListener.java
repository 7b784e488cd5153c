// Stand-in for the Play Billing Library (a billing service is not rebuilt here): callback for the
// connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
