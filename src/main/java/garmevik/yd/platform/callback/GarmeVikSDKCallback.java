package garmevik.yd.platform.callback;

import org.json.JSONObject;

import java.util.Map;

/**
 * 游戏接收SDK结果的接口: flag 为 LOGIN_SUCCESS, LOGIN_FAIL, PAY_SUCCESS, PAY_FAIL, BIND_SUCCESS, BIND_FAIL
 */
public interface GarmeVikSDKCallback {
    void onResult(String flag, JSONObject jsonObject, Map<String, Object> extra);
}
