/*
 * Handles guest registration and acts as the callback for login results. Switch-account logins
 * from the account dialog use this instance as their callback too, so every one of these outcomes
 * reaches the game as login success or login failure.
 */
package garmevik.yd.platform.model;

import android.app.Activity;

import garmevik.yd.platform.GarmeVikPlatform;
import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.util.GarmeVikUtil;

import org.json.JSONObject;

/**
 * 游客登录; 它也是登录应答的处理者, 账号切换的应答同样交给它
 */
public class GarmeVikGuestLogin implements GarmeVikInnerCallback {
    private static GarmeVikGuestLogin sInstance;

    public static GarmeVikGuestLogin getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikGuestLogin();
        }
        return sInstance;
    }

    public void guestLogin(Activity activity) {
        // The server's answer comes back to this instance's onResult on the main thread.
        GarmeVikUtil.doPost(GarmeVikConstant.URL_GUEST_REGISTER, GarmeVikHttpParams.guestrRegister(), this);
    }

    @Override
    public void onResult(String state, JSONObject msg) {
        // On success, msg is the server's data object, and it is null if the answer has no data.
        // On failure, msg is the whole answer with code and msg.
        if (GarmeVikConstant.HTTP_REQUEST_SUCCESS.equals(state)) {
            // voluationUserInfo receives the data before the game's success callback runs.
            GarmeVikPlatform.getInstance().voluationUserInfo(msg);
            GarmeVikPlatform.getInstance().doLoginSuccessCallback(msg);
        } else {
            GarmeVikPlatform.getInstance().doLoginFailCallback(msg);
        }
    }
}
