/*
 * Holds the SDK's configuration, device details and session flags as public static fields shared
 * by the whole process, with no instances needed. GarmeVikHttpParams reads the config and device
 * fields each time it builds a request, so they must be set before any request is made. Until
 * then, every String field here is null.
 */
package garmevik.yd.platform.Bean;

public class GarmeVikSDKBean {
    /**
     * 平台SDK常量信息
     */
    public static String packageId;                       // 包id
    public static String gameID;                          // 游戏id
    /**
     * Used by GarmeVikHttpParams as the key for every request sign.
     */
    public static String appKey;                          // 密钥串
    public static String is_channel_open;
    public static String channel_name;                    // 渠道
    public static String google_pay_key;
    public static String oneStore_pay;
    /**
     * Sent as an int under "device_type" in every request, so it keeps its default of 1 unless
     * something changes it.
     */
    public static int device_type=1;

    /**
     * 设备常量
     */
    public static String imei;
    public static String androidID;
    public static String uuid;
    public static String mac;
    public static String serial;



    public static String ip;
    public static String device_system;
    /**
     * Preset, unlike the other device fields, and sent under "sdk_version" in every request.
     */
    public static String sdk_version = "3.0.0";
    public static String language;
    public static String device_factory;
    public static String device_os;
    public static String device_screen;
    public static String net_work;
    public static String device_num;

    public static String tradeNo;
    public static String google_adid;
    public static String isFirstOpen;
    public static String google_client_id;
    public static String line_appid;

    public static int googleLoginRquestCode = 9007;
    public static boolean isBindFacebook;
    public static boolean isPaySuccess;
    public static boolean bindFacebook;
    public static boolean isBindLine;
    public static boolean isBindGoogle;
    public static boolean isOpenLineButton;
    public static boolean loginFacebook;
    public static boolean loginPreFacebook;

    public static String is_hide_line_login;
    public static int charge_type_gate;

    public static String payDebug;
    public static int canUsePayssion;
    public static int canUseGoogle;
    public static int canUsePlatformCoin;
    public static int canUseNL;
    public static String NLpayurl;
    public static String platformcoinUrl;
    public static String switchPayUrl;
}
