package garmevik.yd.platform.callback;

import org.json.JSONObject;

/**
 * SDK内部请求结果: state 为 GarmeVikConstant.HTTP_REQUEST_SUCCESS 或 GarmeVikConstant.HTTP_REQUEST_FAIL
 */
public interface GarmeVikInnerCallback {
    void onResult(String state, JSONObject msg);
}
