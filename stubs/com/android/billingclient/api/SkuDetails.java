// Stand-in for the Play Billing Library (a billing service is not rebuilt here): a product offered.
// The stand-in knows no store listing, so the title is the SKU itself and there is no price.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getTitle() {
        return sku + " (" + type + ")";
    }

    public String getPrice() {
        return "indisponível";
    }
}
