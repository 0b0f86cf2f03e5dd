/*
 * Account settings dialog with four buttons: bind, switch through Facebook, switch through Google,
 * and close. Bind opens the bind dialog and closes this one. The switch buttons start the matching
 * login with GarmeVikGuestLogin as the callback, so the game gets a switched account's result as a
 * login result.
 */
package garmevik.yd.platform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.model.GarmeVikFBLogin;
import garmevik.yd.platform.model.GarmeVikGoogleLogin;
import garmevik.yd.platform.model.GarmeVikGuestLogin;
import garmevik.yd.platform.util.GarmeVikRESFinder;

/**
 * 账号设置弹框: 绑定账号, 用 Facebook 或 Google 切换账号; 切换的结果和登录一样返回给游戏
 */
public class GarmeVikDialogAccountSetting extends Dialog implements View.OnClickListener {
    private Activity mActivity;

    public GarmeVikDialogAccountSetting(Context context) {
        // The dialog style is found by resource name and must exist in the host app.
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_dialog"));

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mActivity, "layout", "foreign_dialog_account_setting"));

        for (String name : new String[]{"foreign_setting_bind", "foreign_setting_switch_fb",
                "foreign_setting_switch_google", "foreign_setting_close"}) {
            // All four views must exist in the layout. A missing one makes findViewById return
            // null and throws when the listener is set.
            findViewById(GarmeVikRESFinder.getId(mActivity, "id", name)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name again on each click and compared with the clicked view.
        if (v.getId() == GarmeVikRESFinder.getId(mActivity, "id", "foreign_setting_bind")) {
            new GarmeVikDialogBindAccount(mActivity).show();
            dismiss();
        } else if (v.getId() == GarmeVikRESFinder.getId(mActivity, "id", "foreign_setting_switch_fb")) {
            // The dialog stays open while the switch login runs.
            GarmeVikFBLogin.getInstance().facebookLogin(mActivity, GarmeVikConstant.FB_SWITCH_ACCOUNT, GarmeVikGuestLogin.getInstance());
        } else if (v.getId() == GarmeVikRESFinder.getId(mActivity, "id", "foreign_setting_switch_google")) {
            GarmeVikGoogleLogin.getInstance().googleLogin(mActivity, GarmeVikConstant.GOOGLE_SWITCH_ACCOUNT, GarmeVikGuestLogin.getInstance());
        } else {
            dismiss();
        }
    }
}
