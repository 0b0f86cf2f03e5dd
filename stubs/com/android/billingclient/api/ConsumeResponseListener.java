// Stand-in for Google Play Billing Library 3.0's ConsumeResponseListener (an AAR; billing is not rebuilt here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
