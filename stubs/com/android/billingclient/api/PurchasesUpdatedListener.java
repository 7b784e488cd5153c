// Stand-in for the Play Billing Library (a billing service is not rebuilt here): callback for
// purchases changed.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
