// Stand-in for Google Play Billing Library 3.0's BillingClientStateListener (an AAR; billing is not rebuilt here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
