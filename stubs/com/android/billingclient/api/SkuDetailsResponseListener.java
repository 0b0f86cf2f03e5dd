// Stand-in for Google Play Billing Library 3.0's SkuDetailsResponseListener (an AAR; billing is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
