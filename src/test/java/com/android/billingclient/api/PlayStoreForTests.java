package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Test-only access to the billing stand-in's store: a paying store, and purchases the device owns. */
public class PlayStoreForTests {
    public static Purchase purchase(String tradeNo) {
        try {
            return new Purchase(new JSONObject().put("productId", "goods").put("purchaseToken", "token-" + tradeNo)
                    .put("obfuscatedAccountId", tradeNo).toString(), "signature-" + tradeNo);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store pays each flow with a purchase for the given trade no, or for the flow's own when null. */
    public static void pay(final String tradeNo) {
        BillingClient.store = (sku, account) -> purchase(tradeNo == null ? account : tradeNo);
    }

    public static List<Purchase> owned() {
        return BillingClient.owned;
    }

    public static void reset() {
        BillingClient.store = BillingClient.UNPAID;
        BillingClient.owned.clear();
    }
}
