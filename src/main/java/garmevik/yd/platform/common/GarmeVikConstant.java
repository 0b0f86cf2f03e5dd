/*
 * Holds the SDK's endpoint URLs, the parameter key names used in request and response maps, and
 * the status and event name strings. The endpoint fields are built once at class load by prefixing
 * each path to URL_HOST. Request builders such as GarmeVikHttpParams and parsers such as
 * GarmeVikUserInfo look up keys here, so a key string has to match what the server sends and
 * expects.
 */
package garmevik.yd.platform.common;

public class GarmeVikConstant {
    // -Dgarmevik.host=http://127.0.0.1:PORT points the SDK at another server, such as the stand-in in stubs/
    public static final String URL_HOST = System.getProperty("garmevik.host", "https://api.sdk-host.example");
    /**
     * Not final, unlike most endpoints, so code can reassign it at runtime; it still starts from
     * URL_HOST.
     */
    public static String URL_LOGIN = URL_HOST+"/api/user/login";
    public static final String URL_LINE_LOGIN = URL_HOST+"/api/user/login_line";
    public static final String URL_FIRST_UP = URL_HOST+"/api/user/first_up";
    public static final String URL_REGISER_ACCOUNT = URL_HOST+"/api/user/register_account";
    public static final String URL_GUEST_REGISTER = URL_HOST+"/api/user/register_guest";
    /**
     * Built on their own host, not on URL_HOST, so the garmevik.host property does not move these
     * two.
     */
    public static String URL_PRIVACY = "https://games-portal.example/privacy_policy";
    public static String URL_AGREEMENT = "https://games-portal.example/terms_of_service";
    public static String URL_CREATE_ORDER = URL_HOST+"/api/pay/create"  ;
    public static String URL_FACEBOOK_CORRELATION = URL_HOST+"/api/bind/fb";
    public static String URL_GOOGLE_CORRELATION = URL_HOST+"/api/bind/google";
    public static final String URL_FACEBOOK_LOGIN = URL_HOST+"/api/user/login_fb";
    public static final String URL_GOOGLE_LOGIN = URL_HOST+"/api/user/login_google";
    public static final String URL_GOOGLE_CALLBACK = URL_HOST+"/api/pay/callback_google";
    public static final String URL_ONESTORE_CALLBACK = URL_HOST+"/api/pay/callback_onestore";
    public static String URL_REEOR =URL_HOST+ "/api/log/error";
    public static final String URL_ACTION_REPORT = URL_HOST+"/api/log/action";
    /**
     * Key names for the request fields that GarmeVikHttpParams.getCommonData fills from
     * GarmeVikSDKBean.
     */
    public static final String CHANNEL="channel";
    public static final String META_DATA_GAMEID="game_id";
    public static final String META_PACKAGE_ID="package_id";
    public static final String LANGUAGE="language";
    public static final String DEVICE_TYPE="device_type";
    public static final String DEVICE_NUM="device_num";
    public static final String ANDROID_ID="android_id";
    public static final String IMEI="imei";
    public static final String API_SOURCE="api_source";
    public static final String UUID="uuid";
    public static final String MAC="mac";
    public static final String GOOGLE_ADID="google_adid";
    public static final String DEVICE_OS="device_os";
    public static final String DEVICE_SYSTEM="device_system";
    public static final String SDK_VERSION="sdk_version";
    public static final String DEVICE_FACTORY="device_factory";
    public static final String DEVICE_SCREEN="device_screen";
    public static final String NET_WORK="net_work";
    /**
     * The request key is "time", and getCommonData puts whole seconds under it; GarmeVikUserInfo
     * reads the same key from login responses.
     */
    public static final String TIMESTAMP="time";
    /**
     * Key under which each builder stores the sign after computing it over all the other fields.
     */
    public final static String SIGN = "sign";
    public final static String ACCOUNT = "account";
    public final static String PASSWORD = "password";
    /**
     * Has the same value as PAY_USER_ID, so both constants write and read one "user_id" entry in a
     * map.
     */
    public final static String LOGIN_USER_ID = "user_id";
    public final static String TOKEN = "token";
    public final static String PAY_USER_ID="user_id";
    /**
     * Key names for the order fields that GarmeVikHttpParams.createOrder sends.
     */
    public final static String PAY_GOODS_ID="goods_id";
    public final static String PAY_GOODS_NAME="goods_name";
    public final static String PAY_AMOUNT="amount";
    public final static String PAY_GAME_TRADE_NO="game_trade_no";
    public final static String PAY_SERVER_ID="server_id";
    public final static String PAY_SERVER_NAME="server_name";
    public final static String PAY_ROLE_ID="role_id";
    public final static String PAY_ROLE_NAME="role_name";
    public final static String PAY_ROLE_LEVEL="role_level";

    /*
        SDK通知操作信息如下
   */
    public static final String VIDEO_DISPLAY = "VideoAdDisplayed";
    public static final String VIDEO_CLICK = "VideoAdClicked";
    public static final String VIDEO_CLOSE = "VideoAdClosed";
    public static final String VIDEO_REWARD = "VideoAdReward";
    public static final String VIDEO_DONT_REWARD = "VideoAdDontReward";
    public static final String LOAD_SUCCESS = "LoadSuccess";
    public static final String LOAD_FAILED = "LoadFailed";
    /**
     * Key names for an action report.
     */
    public static final String ACTION_NAME="action_name";
    public static final String ACTION_ID="action_id";
    public static final String ACTION_CREATE_TIME="action_create_time";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String LOGIN_FAIL = "LOGIN_FAIL";
    public static final String LOGOUT_SUCCESS = "LOGOUT_SUCCESS";
    public static final String LOGOUT_FAIL = "LOGOUT_FAIL";

    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final String PAY_FAIL = "PAY_FAIL";
    public static final String BIND_SUCCESS = "BIND_SUCCESS";
    public static final String BIND_FAIL = "BIND_FAIL";
    //googleSDK是参数

    public final static String PAY_PURCHASE_DATA="purchase_data";
    public final static String PAY_DATA_SIGNATURE="data_signature";
    public final static String PAY_TRADE_NO="trade_no";
    public final static String PAY_CODE="code";
    public static final String HTTP_REQUEST_FAIL = " HTTP_REQUEST_FAIL";
    public static final String HTTP_REQUEST_SUCCESS = "HTTP_REQUEST_SUCCESS";
    public static final String EXIT_SUCCESS = "EXIT_SUCCESS";
    public static final String EXIT_FAIL = "EXIT_FAIL";
    /**
     * Names for the account switch and bind actions of each provider.
     */
    public static final String FB_SWITCH_ACCOUNT = "fb_switch_account";
    public static final String GOOGLE_SWITCH_ACCOUNT = "google_switch_account";
    public static final String FB_BIND_ACCOUNT = "fb_bind_account";
    public static final String GOOGLE_BIND_ACCOUNT = "google_bind_account";
}
