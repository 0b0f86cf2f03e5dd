/*
 * Holds one logged-in user's account, id, token, sign, time and provider bind flags, all parsed
 * once from a server JSON object in the constructor and exposed only through getters. Other code
 * reads the account, id and token from here when it builds requests.
 */
package garmevik.yd.platform.common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikUserInfo {
    private String mUserAccount;
    private String mUserId;
    private String mSign;
    private String mTime;
    private String mUserToken;
    private String isBindFB;
    private String isBindGoogle;
    private String isBindLine;
    private String fbOpenid;
    private String googleOpenid;


    public String getFbOpenid() {
        return fbOpenid;
    }

    public String getGoogleOpenid() {
        return googleOpenid;
    }

    public GarmeVikUserInfo(JSONObject userObj) {
        // The fields are filled in order. If the JSON lacks any key read with getString, for
        // example "is_bind_google", the exception stops the rest: that field and every field after
        // it stay null, and the error is only logged.
        try {
            mUserAccount = userObj.getString(GarmeVikConstant.ACCOUNT);
            mUserId = userObj.getString(GarmeVikConstant.LOGIN_USER_ID);
            mUserToken = userObj.getString(GarmeVikConstant.TOKEN);
            mSign =userObj.getString(GarmeVikConstant.SIGN);
            mTime =userObj.getString(GarmeVikConstant.TIMESTAMP);
            isBindFB=userObj.getString("is_bind_fb");
            isBindGoogle=userObj.getString("is_bind_google");
            isBindLine =userObj.getString("is_bind_line");
            // optString returns "" when the key is absent, so these two never throw, but they are
            // still left null if an earlier getString failed.
            fbOpenid=userObj.optString("fb_openid","");
            googleOpenid=userObj.optString("google_openid","");
        } catch (JSONException e) {
            Log.d("garmevik", "map_error="+e.toString());
        }
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getIsBindGoogle() {
        return isBindGoogle;
    }

    public  String getIsBindFB(){
        return isBindFB;
    }

    public String getIsBindLine() {
        return isBindLine;
    }
}
