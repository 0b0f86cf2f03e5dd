/*
 * Shows the user agreement before guest login. The terms and privacy buttons open their URLs in a
 * viewer. Agree stores agreement_show as true, closes the dialog and starts guest login. Close
 * only dismisses the dialog.
 */
package garmevik.yd.platform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.model.GarmeVikGuestLogin;
import garmevik.yd.platform.util.GarmeVikRESFinder;
import garmevik.yd.platform.util.GarmeVikSharedPreferencesUtils;

/**
 * 用户协议弹框: 同意后记住 agreement_show 并继续游客登录, 关闭则不登录
 */
public class GarmeVikDialogAgreement extends Dialog implements View.OnClickListener {
    private Context mContext;

    public GarmeVikDialogAgreement(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_dialog"));

        // Used for resource lookups and starting activities. The agree path casts it to Activity.
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "foreign_dialog_agreement"));
        // Back and outside touches do not close the dialog, so only the agree or close button can
        // end it.
        setCancelable(false);

        for (String name : new String[]{"foreign_agreement_terms", "foreign_agreement_privacy",
                "foreign_agreement_agree", "foreign_agreement_close"}) {
            findViewById(GarmeVikRESFinder.getId(mContext, "id", name)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GarmeVikRESFinder.getId(mContext, "id", "foreign_agreement_terms")) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GarmeVikConstant.URL_AGREEMENT)));
        } else if (v.getId() == GarmeVikRESFinder.getId(mContext, "id", "foreign_agreement_privacy")) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GarmeVikConstant.URL_PRIVACY)));
        } else if (v.getId() == GarmeVikRESFinder.getId(mContext, "id", "foreign_agreement_agree")) {
            // The value is saved as a boolean because it is a Boolean, so reading it needs a
            // Boolean default.
            GarmeVikSharedPreferencesUtils.setParam(mContext, "agreement_show", true);
            dismiss();
            // Guest login starts after the dialog closes, and its result reaches the game through
            // GarmeVikGuestLogin.onResult.
            GarmeVikGuestLogin.getInstance().guestLogin((Activity) mContext);
        } else {
            // Closing starts no login.
            dismiss();
        }
    }
}
