// Stand-in for Google Play Billing Library 3.0's PurchasesUpdatedListener (an AAR; billing is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
