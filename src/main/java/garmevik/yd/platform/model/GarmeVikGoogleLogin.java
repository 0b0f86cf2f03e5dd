/*
 * Runs Google sign-in and posts the account id and ID token to the server to bind or switch
 * accounts. googleLogin stores the type and callback and starts the sign-in activity. The host
 * activity must pass the data for googleLoginRquestCode to onActivityResult, which reads the
 * stored type and callback to choose the URL.
 */
package garmevik.yd.platform.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.util.GarmeVikUtil;

/**
 * Google 登录: type 为 google_bind_account 时绑定到当前账号, 为 google_switch_account 时切换到该 Google 的账号.
 * 登录结果经 onActivityResult(googleLoginRquestCode) 返回.
 */
public class GarmeVikGoogleLogin {
    private static GarmeVikGoogleLogin sInstance;
    /**
     * Overwritten on every googleLogin call and read in onActivityResult, so only the latest
     * request's type and callback are used.
     */
    private String mType;
    private GarmeVikInnerCallback mCallback;

    public static GarmeVikGoogleLogin getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikGoogleLogin();
        }
        return sInstance;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The ID
     * token is requested with GarmeVikSDKBean.google_client_id.
     */
    public void googleLogin(Context context, String type, GarmeVikInnerCallback callback) {
        mType = type;
        mCallback = callback;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GarmeVikSDKBean.google_client_id).build();
        ((Activity) context).startActivityForResult(GoogleSignIn.getClient(context, options).getSignInIntent(),
                GarmeVikSDKBean.googleLoginRquestCode);
    }

    public void onActivityResult(Intent data) {
        try {
            // getResult throws ApiException when sign-in did not succeed. That case is only
            // logged, and the callback is not called.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // Only GOOGLE_BIND_ACCOUNT binds. Any other type posts to URL_GOOGLE_LOGIN with flag
            // 0.
            boolean bind = GarmeVikConstant.GOOGLE_BIND_ACCOUNT.equals(mType);
            GarmeVikUtil.doPost(bind ? GarmeVikConstant.URL_GOOGLE_CORRELATION : GarmeVikConstant.URL_GOOGLE_LOGIN,
                    GarmeVikHttpParams.google(bind ? 1 : 0, account.getId(), account.getIdToken()), mCallback);
        } catch (ApiException e) {
            Log.d("garmevik", "google sign-in failed, code=" + e.getStatusCode());
        }
    }
}
