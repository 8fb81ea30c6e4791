// Stands in for com.android.billingclient.api.SkuDetails (Google Play Billing Library, old API): a listed product.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
