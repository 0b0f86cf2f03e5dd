package garmevik.yd.platform.model;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import garmevik.yd.platform.GarmeVikPlatform;
import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.util.GarmeVikUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Google Play 支付: 订单号作为购买的 obfuscatedAccountId; 每笔购买发到 URL_GOOGLE_CALLBACK,
 * 服务器确认后才消耗. supplement() 补发仍未消耗的购买.
 */
public class GarmeVikGooglePay implements PurchasesUpdatedListener {
    private static GarmeVikGooglePay sInstance;
    private BillingClient billingClient;
    private Activity mActivity;

    public static GarmeVikGooglePay getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikGooglePay();
        }
        return sInstance;
    }

    public void initGooglePay(Activity activity) {
        mActivity = activity;
        // Registering this class as the listener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The setup result is only logged. Nothing waits for it, and nothing reconnects after a
        // disconnect.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("garmevik", "billing setup " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("garmevik", "billing disconnected");
            }
        });
    }

    public void googlePay(String goodsId, final String tradeNo) {
        // Exactly one INAPP SKU is queried, so the first entry of the result is the one to buy.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(goodsId)).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A non-OK code, a null list or an empty list all reach payFail with the billing
                // library's code and debug message.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || skuDetailsList == null || skuDetailsList.isEmpty()) {
                    payFail(billingResult);
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0)).setObfuscatedAccountId(tradeNo).build();
                billingClient.launchBillingFlow(mActivity, flowParams);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK code, user cancellation included, is reported to the game as a payment
        // failure.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            payFail(billingResult);
            return;
        }
        for (Purchase purchase : purchases) {
            // The code passed here is always OK, because of the check above, and the game is
            // notified.
            confirm(purchase, billingResult.getResponseCode(), true);
        }
    }

    /**
     * 补单: 已购买未消耗的商品重新发给服务器
     */
    public void supplement() {
        // This is a synchronous query of owned INAPP purchases. Purchases the server rejected were
        // never consumed, so they show up here again.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            // notifyGame is false, so replayed purchases never trigger the game's pay callbacks.
            confirm(purchase, result.getResponseCode(), false);
        }
    }

    /**
     * This method sends the trade number, response code, original JSON and signature. If the
     * server fails, the purchase stays unconsumed so supplement can retry it, and the game hears
     * of the failure only when notifyGame is true. If the server succeeds, the purchase is
     * consumed and the server's data is passed to the game's success callback.
     */
    private void confirm(final Purchase purchase, int code, final boolean notifyGame) {
        String params = GarmeVikHttpParams.googleCallback(purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                code, purchase.getOriginalJson(), purchase.getSignature());
        GarmeVikUtil.doPost(GarmeVikConstant.URL_GOOGLE_CALLBACK, params, new GarmeVikInnerCallback() {
            @Override
            public void onResult(String state, final JSONObject msg) {
                if (!GarmeVikConstant.HTTP_REQUEST_SUCCESS.equals(state)) {
                    if (notifyGame) {
                        GarmeVikPlatform.getInstance().doPayFailCallback(msg);
                    }
                    return;
                }
                // Consuming happens only after the server has accepted the purchase.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // The consume code is only logged, so the game receives success whether or
                        // not consumption worked.
                        Log.d("garmevik", "consume " + purchaseToken + " " + billingResult.getResponseCode());
                        if (notifyGame) {
                            GarmeVikPlatform.getInstance().doPaySuccessCallback(msg);
                        }
                    }
                });
            }
        });
    }

    private void payFail(BillingResult billingResult) {
        // codeMsg wraps the result as {"code": responseCode, "msg": debugMessage}.
        GarmeVikPlatform.getInstance().doPayFailCallback(
                GarmeVikUtil.codeMsg(billingResult.getResponseCode(), billingResult.getDebugMessage()));
    }
}
