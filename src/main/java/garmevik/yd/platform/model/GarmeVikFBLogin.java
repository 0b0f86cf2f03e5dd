/*
 * Runs the Facebook login and sends the resulting token to the server, either to bind it to the
 * current account or to log in with it. facebookLogin stores the type and callback, then starts
 * the login. The host activity must forward its results to onActivityResult so the callback
 * manager can call the listener registered in the constructor. That listener reads the stored type
 * and callback.
 */
package garmevik.yd.platform.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.util.GarmeVikUtil;

import java.util.Collections;

/**
 * Facebook 登录: type 为 fb_bind_account 时绑定到当前账号, 为 fb_switch_account 时切换到该 Facebook 的账号
 */
public class GarmeVikFBLogin {
    private static GarmeVikFBLogin sInstance;
    /**
     * This is the only link from the host's onActivityResult to the LoginManager listener.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Both fields are overwritten on every facebookLogin call and read later in onSuccess. A
     * second call before the first finishes replaces the type and the callback for both.
     */
    private String mType;
    private GarmeVikInnerCallback mCallback;

    public static GarmeVikFBLogin getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikFBLogin();
        }
        return sInstance;
    }

    private GarmeVikFBLogin() {
        // Registered once in the private constructor. The singleton keeps this to a single
        // listener.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                boolean bind = GarmeVikConstant.FB_BIND_ACCOUNT.equals(mType);
                // Only FB_BIND_ACCOUNT selects the binding URL and flag 1. Every other type,
                // including FB_SWITCH_ACCOUNT, posts to URL_FACEBOOK_LOGIN with flag 0, sending
                // the Facebook user id and token.
                GarmeVikUtil.doPost(bind ? GarmeVikConstant.URL_FACEBOOK_CORRELATION : GarmeVikConstant.URL_FACEBOOK_LOGIN,
                        GarmeVikHttpParams.google(bind ? 1 : 0, token.getUserId(), token.getToken()), mCallback);
            }

            // Cancel and error are only logged. mCallback is not called, so the caller hears
            // nothing.
            @Override
            public void onCancel() {
                Log.d("garmevik", "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("garmevik", "facebook login error=" + error);
            }
        });
    }

    public void facebookLogin(Activity activity, String type, GarmeVikInnerCallback callback) {
        mType = type;
        mCallback = callback;
        // Only the public_profile permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
