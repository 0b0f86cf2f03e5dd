// Stand-in for the Facebook SDK's LoginManager (an AAR, and a sign-in service that is not rebuilt here). The login
// screen is the host's: it answers the login intent with RESULT_OK and the extras AccessToken.USER_ID_KEY and
// AccessToken.ACCESS_TOKEN_KEY, or with RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null
                        && data.getStringExtra(AccessToken.USER_ID_KEY) != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(
                            data.getStringExtra(AccessToken.ACCESS_TOKEN_KEY), data.getStringExtra(AccessToken.USER_ID_KEY))));
                } else {
                    callback.onError(new FacebookException("login failed: " + resultCode));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }
}
