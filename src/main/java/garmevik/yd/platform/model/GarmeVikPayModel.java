/*
 * Creates an order on the server, stores the returned trade number and payment options in static
 * GarmeVikSDKBean fields, and then opens the payment method dialog. A failure to create the order
 * goes to the game's pay-fail callback instead.
 */
package garmevik.yd.platform.model;

import android.app.Activity;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.GarmeVikPlatform;
import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.common.GarmeVikPayInfo;
import garmevik.yd.platform.util.GarmeVikUtil;
import garmevik.yd.platform.view.GarmeVikPaymentDialog;

import org.json.JSONObject;

/**
 * 下单: 服务器返回订单号和可用的支付方式, 再显示支付方式选择框
 */
public class GarmeVikPayModel {
    private static GarmeVikPayModel sInstance;

    public static GarmeVikPayModel getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikPayModel();
        }
        return sInstance;
    }

    /**
     * The post runs off the main thread, and the callback runs on the main thread, so building and
     * showing the dialog here is allowed.
     */
    public void createTardeNo(final Activity activity, final GarmeVikPayInfo payInfo) {
        GarmeVikUtil.doPost(GarmeVikConstant.URL_CREATE_ORDER, GarmeVikHttpParams.createOrder(payInfo), new GarmeVikInnerCallback() {
            @Override
            public void onResult(String state, JSONObject msg) {
                if (!GarmeVikConstant.HTTP_REQUEST_SUCCESS.equals(state)) {
                    // msg here is the server's full answer, for example {"code": 1, "msg": "..."}.
                    GarmeVikPlatform.getInstance().doPayFailCallback(msg);
                    return;
                }
                // These static fields are overwritten for every order and are set before the
                // dialog is built. A missing key gives 0 for the integer values and an empty
                // string for the string values.
                GarmeVikSDKBean.tradeNo = msg.optString(GarmeVikConstant.PAY_TRADE_NO);
                GarmeVikSDKBean.canUseGoogle = msg.optInt("canUseGoogle");
                GarmeVikSDKBean.canUsePayssion = msg.optInt("canUsePayssion");
                GarmeVikSDKBean.canUsePlatformCoin = msg.optInt("canUsePlatformCoin");
                GarmeVikSDKBean.canUseNL = msg.optInt("canUseNL");
                GarmeVikSDKBean.charge_type_gate = msg.optInt("charge_type_gate");
                GarmeVikSDKBean.switchPayUrl = msg.optString("switchPayUrl");
                GarmeVikSDKBean.platformcoinUrl = msg.optString("platformcoinUrl");
                GarmeVikSDKBean.NLpayurl = msg.optString("NLpayurl");
                GarmeVikPaymentDialog dialog = new GarmeVikPaymentDialog(activity);
                // The dialog title uses the goods name and id together with the new trade number.
                dialog.setTitleName(payInfo.getGoodsName(), payInfo.getGoodsId(), GarmeVikSDKBean.tradeNo);
                dialog.show();
            }
        });
    }
}
