// Stand-in for the Play Billing Library (a billing service is not rebuilt here): callback for
// the products listed.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
