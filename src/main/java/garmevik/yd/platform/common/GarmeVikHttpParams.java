/*
 * Builds the request strings for the SDK's HTTP calls. Each builder first calls getCommonData,
 * which clears one shared static map and refills it with app and device fields from
 * GarmeVikSDKBean. The builder then adds its own fields, signs the map with GarmeVikMD5 using
 * appKey, puts the sign under "sign", and turns the map into a string with GarmeVikMap2String.
 * Because every builder reuses the same map, a map returned by getCommonData or getadInfor is
 * changed by the next builder call.
 */
package garmevik.yd.platform.common;

import android.os.Bundle;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.GarmeVikPlatform;
import garmevik.yd.platform.util.GarmeVikMD5;
import garmevik.yd.platform.util.GarmeVikMap2String;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GarmeVikHttpParams {

    /**
     * The single map shared by every builder; its keys and values last only until the next
     * getCommonData call.
     */
    private static Map<String, Object> httpReqData = new HashMap<>();

    /**
     * 拼接请求平台SDK请求参数中通用的部分
     */
    public static Map<String, Object> getCommonData()
    {
        // Clearing drops the previous request's extra keys, such as account, password or sign, so
        // they do not carry into this one.
        if(!httpReqData.isEmpty()){
            httpReqData.clear();
        }
        // Whole seconds since the epoch: for example, 1700000000123 ms divided by 1000 gives
        // "1700000000".
        String timestamp = Long.toString( (new Date()).getTime() /1000 );
        httpReqData.put(GarmeVikConstant.LANGUAGE, GarmeVikSDKBean.language);
        httpReqData.put(GarmeVikConstant.META_PACKAGE_ID, GarmeVikSDKBean.packageId);
        httpReqData.put(GarmeVikConstant.META_DATA_GAMEID, GarmeVikSDKBean.gameID);
        httpReqData.put(GarmeVikConstant.ANDROID_ID, GarmeVikSDKBean.androidID);
        httpReqData.put(GarmeVikConstant.TIMESTAMP, timestamp);
        // Goes in as an Integer, unlike most of the other common values, which are Strings.
        httpReqData.put(GarmeVikConstant.DEVICE_TYPE, GarmeVikSDKBean.device_type);
        httpReqData.put(GarmeVikConstant.IMEI, GarmeVikSDKBean.imei);
        httpReqData.put(GarmeVikConstant.DEVICE_OS, GarmeVikSDKBean.device_os);
        httpReqData.put(GarmeVikConstant.DEVICE_SYSTEM, GarmeVikSDKBean.device_system);
        httpReqData.put(GarmeVikConstant.SDK_VERSION, GarmeVikSDKBean.sdk_version);
        httpReqData.put(GarmeVikConstant.DEVICE_FACTORY, GarmeVikSDKBean.device_factory);
        httpReqData.put(GarmeVikConstant.DEVICE_SCREEN, GarmeVikSDKBean.device_screen);
        httpReqData.put(GarmeVikConstant.NET_WORK, GarmeVikSDKBean.net_work);
        httpReqData.put(GarmeVikConstant.UUID, GarmeVikSDKBean.uuid);
        httpReqData.put(GarmeVikConstant.MAC, GarmeVikSDKBean.mac);
        httpReqData.put(GarmeVikConstant.DEVICE_NUM, GarmeVikSDKBean.device_num);
        httpReqData.put(GarmeVikConstant.GOOGLE_ADID, GarmeVikSDKBean.google_adid);
        // A fixed value of 1 on every request.
        httpReqData.put(GarmeVikConstant.API_SOURCE, 1);
        return httpReqData;

    }


    public static String firstUp()
    {
        getCommonData();
        // The sign is computed before the "sign" key is added, so it covers only the other fields.
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }

    public static String actionEvent(Bundle action)
    {
        getCommonData();
        // Bundle entries are written after the common fields, so a bundle key such as "language"
        // or "time" replaces the common value before signing.
        for (String key : action.keySet()) {
            httpReqData.put(key, action.get(key));
        }
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    public static String userLogin(String account,String password)
    {
        getCommonData();
        httpReqData.put(GarmeVikConstant.ACCOUNT, account);
        httpReqData.put(GarmeVikConstant.PASSWORD, password);
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }

    /**
     * Returns the shared map without a sign; its user_id comes from the current user info, which
     * must be non-null here.
     */
    public static Map<String, Object>  getadInfor()
    {
        getCommonData();
        httpReqData.put(GarmeVikConstant.LOGIN_USER_ID, GarmeVikPlatform.getInstance().getUserInfo().getUserId());
                return httpReqData;

    }

    public static String guestrRegister()
    {
        getCommonData();
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }

    public static String registerAccount(String account,String password)
    {
        getCommonData();
        httpReqData.put(GarmeVikConstant.ACCOUNT, account);
        httpReqData.put(GarmeVikConstant.PASSWORD, password);
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }


    public static String createOrder(GarmeVikPayInfo payParams)
    {
        getCommonData();

        // The logged-in account and token are sent with the order; this needs a current user info
        // object.
        httpReqData.put(GarmeVikConstant.ACCOUNT, GarmeVikPlatform.getInstance().getUserInfo().getUserAccount());
        httpReqData.put(GarmeVikConstant.TOKEN, GarmeVikPlatform.getInstance().getUserInfo().getUserToken());
        httpReqData.put(GarmeVikConstant.PAY_USER_ID, payParams.getUserId());
        httpReqData.put(GarmeVikConstant.PAY_GOODS_ID, payParams.getGoodsId());
        // The goods, server and role names go out lowercased, so these getters must not return
        // null or toLowerCase throws.
        httpReqData.put(GarmeVikConstant.PAY_GOODS_NAME, payParams.getGoodsName().toLowerCase());
        // amount is read straight from a field, not through a getter like the others.
        httpReqData.put(GarmeVikConstant.PAY_AMOUNT, payParams.amount);
        //cp订单号
        httpReqData.put(GarmeVikConstant.PAY_GAME_TRADE_NO, payParams.getGameTradeNo());
        httpReqData.put(GarmeVikConstant.PAY_SERVER_ID, payParams.getServerId());
        httpReqData.put(GarmeVikConstant.PAY_SERVER_NAME, payParams.getServerName().toLowerCase());
        httpReqData.put(GarmeVikConstant.PAY_ROLE_ID, payParams.getRoleId());
        httpReqData.put(GarmeVikConstant.PAY_ROLE_NAME, payParams.getRoleName().toLowerCase());
        httpReqData.put(GarmeVikConstant.PAY_ROLE_LEVEL, payParams.getRoleLevel());
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }

    public static String google(int type,String openid,String token)
    {
        getCommonData();
        // Type 0 sends the provider token and openid as the login identity. Type 1 sends them as
        // bind_openid and bind_token, plus the current user's token and account. Any other type
        // sends only the common fields.
        if (type==0){//google登录
            httpReqData.put(GarmeVikConstant.TOKEN, token);
            httpReqData.put(GarmeVikConstant.LOGIN_USER_ID, openid);
        }else if (type==1){//绑定
            httpReqData.put("bind_openid", openid);
            httpReqData.put("bind_token", token);
            httpReqData.put(GarmeVikConstant.TOKEN, GarmeVikPlatform.getInstance().getUserInfo().getUserToken());
            httpReqData.put(GarmeVikConstant.ACCOUNT, GarmeVikPlatform.getInstance().getUserInfo().getUserAccount());
        }
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }

    public static String googleCallback(String trade_no,int code,String inAppPurchaseData,String inAppDataSignature)
    {
        getCommonData();
        httpReqData.put(GarmeVikConstant.PAY_TRADE_NO, trade_no);
        httpReqData.put(GarmeVikConstant.PAY_CODE, code);
        // Unlike the other user-based builders, this one skips user_id when no user info is
        // present, so the callback can still be sent.
        if (GarmeVikPlatform.getInstance().getUserInfo()!=null){
            httpReqData.put(GarmeVikConstant.PAY_USER_ID, GarmeVikPlatform.getInstance().getUserInfo().getUserId());
        }

        httpReqData.put(GarmeVikConstant.PAY_PURCHASE_DATA, inAppPurchaseData);
        httpReqData.put(GarmeVikConstant.PAY_DATA_SIGNATURE, inAppDataSignature);
        String md5Sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put(GarmeVikConstant.SIGN, md5Sign);
        return GarmeVikMap2String.mapToString(httpReqData);

    }
}
