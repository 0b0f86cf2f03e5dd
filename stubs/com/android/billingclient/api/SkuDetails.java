// Stand-in for Google Play Billing Library 3.0's SkuDetails (an AAR; billing is not rebuilt here): the product as the store lists it.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
