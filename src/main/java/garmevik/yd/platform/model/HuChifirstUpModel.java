/*
 * Posts device details built by GarmeVikHttpParams.firstUp to URL_FIRST_UP for activation
 * counting.
 */
package garmevik.yd.platform.model;

import android.app.Activity;
import android.util.Log;

import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.util.GarmeVikUtil;

import org.json.JSONObject;

/**
 * 激活统计: 设备信息上报到 URL_FIRST_UP
 */
public class HuChifirstUpModel {
    private static HuChifirstUpModel sInstance;

    public static HuChifirstUpModel getInstance() {
        if (sInstance == null) {
            sInstance = new HuChifirstUpModel();
        }
        return sInstance;
    }

    public void repoarActivication(Activity activity) {
        GarmeVikUtil.doPost(GarmeVikConstant.URL_FIRST_UP, GarmeVikHttpParams.firstUp(), new GarmeVikInnerCallback() {
            @Override
            public void onResult(String state, JSONObject msg) {
                // The result is only logged. Nothing is retried, and the game is not told.
                Log.d("garmevik", "first up " + state + " " + msg);
            }
        });
    }
}
