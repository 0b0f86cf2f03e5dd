// Stand-in for Google Play Billing Library 3.0's BillingClient (an AAR, and a billing service that is not rebuilt
// here). Its store answers unpaid: every purchase flow ends USER_CANCELED, and nothing is owned. The store and the
// owned purchases are package-private, so that only code in this package (the tests) can supply a paid purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** The Play Store: the purchase the user pays for a product and account, or null when nothing is paid. */
    interface Store {
        Purchase pay(String sku, String obfuscatedAccountId);
    }

    static final Store UNPAID = (sku, obfuscatedAccountId) -> null;
    static Store store = UNPAID;
    /** Purchases the device owns and has not consumed. */
    static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private PurchasesUpdatedListener listener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(OK, details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = store.pay(params.skuDetails.sku, params.obfuscatedAccountId);
        if (purchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
        } else {
            owned.add(purchase);
            listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        }
        return OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(consumed ? OK : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
    }

    public static final class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }
}
