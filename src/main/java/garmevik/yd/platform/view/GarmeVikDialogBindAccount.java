/*
 * Shows a full-screen dialog that lets the player link a Facebook or Google account to the current
 * one. Each time it starts, the static bind flags in GarmeVikSDKBean decide whether each row is
 * drawn as bound (grey, labelled, disabled) or unbound (brand colour, clickable). Tapping an
 * unbound row logs an action event and then starts the matching login in bind mode. The login
 * callback sets the flag, redraws the row and forwards the result to GarmeVikPlatform's bind
 * callbacks. The back image swaps this dialog for the account settings dialog.
 */
package garmevik.yd.platform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.GarmeVikPlatform;
import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.model.GarmeVikAliReport;
import garmevik.yd.platform.model.GarmeVikFBLogin;
import garmevik.yd.platform.model.GarmeVikGoogleLogin;
import garmevik.yd.platform.util.GarmeVikRESFinder;
import garmevik.yd.platform.util.GarmeVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号弹框
 */
public class GarmeVikDialogBindAccount extends Dialog {
    private Context mContext;
    private Activity mActivity;
    /**
     * The view fields are found in onCreate and stay null until then, so the update methods must
     * not run before the dialog has been created.
     */
    private ImageView imBack, imFB, imGoogle;
    private AppCompatTextView fbTextview, googleTextview;
    private PercentRelativeLayout prlBindFacebook, prlBindGoogle;
    private TextView fbContent, googleContent;

    public GarmeVikDialogBindAccount(Context context) {
        // The dialog style is looked up by name at run time through GarmeVikRESFinder, like every
        // layout, id, colour and drawable in this class.
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_dialog"));

        this.mContext = context;
        // This is the same object as mContext, so the dialog must be built with an Activity, or
        // this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "foreign_dialog_bind_account"));
        // The window fills the whole screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key and outside taps do not close the dialog; the only way out shown here is
        // the back image, which reopens account settings.
        setCancelable(false);

        fbTextview = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_isbind_facebook"));
        googleTextview = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_isbind_google"));
        imFB = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_facebook"));
        imGoogle = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_google"));
        imBack = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_back"));
        prlBindFacebook = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_bind_facebook"));
        prlBindGoogle = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_bind_goolge"));
        fbContent = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_fb_content"));
        googleContent = findViewById(GarmeVikRESFinder.getId(mContext, "id", "foreign_google_content"));

        // Listeners are attached once here, because onCreate runs only on the first show while
        // onStart runs again on every show.
        imBack.setOnClickListener(new imBackListener());
        prlBindFacebook.setOnClickListener(new bindFBListener());
        prlBindGoogle.setOnClickListener(new bindGoogleListener());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Row states are rebuilt from the static flags on every show, so a bind recorded while the
        // dialog was closed is drawn when it next opens.
        if (GarmeVikSDKBean.isBindFacebook) {
            updateFbPrlBind();
        } else {
            updateFbPrlUnBind();
            // onStart runs on the UI thread, so runOnUiThread inside updateFbPrlUnBind runs its
            // body at once. This setEnabled(true) therefore comes after the disable inside that
            // method and leaves the unbound row clickable.
            prlBindFacebook.setEnabled(true);
        }
        if (GarmeVikSDKBean.isBindGoogle) {
            updateGooglePrlBind();
        } else {
            updateGooglePrlUnBind();
            // The same ordering applies here: the Google row is disabled inside
            // updateGooglePrlUnBind and then re-enabled by this line.
            prlBindGoogle.setEnabled(true);
        }
    }

    @Override
    public void show() {
        // A call made while the dialog is already visible returns without touching the window.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    private class imBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The settings dialog is opened before this one is dismissed, so the screen is
                    // not left empty between the two.
                    new GarmeVikDialogAccountSetting(mActivity).show();

                    dismiss();
                }
            });
        }
    }

    private class bindFBListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tap is reported as action 7202 with the current timestamp before the login
            // starts, so the event is logged even if the login later fails.
            Bundle param = new Bundle();
            param.putString(GarmeVikConstant.ACTION_ID, "7202");
            param.putString(GarmeVikConstant.ACTION_NAME, "bing_facebook");
            param.putString(GarmeVikConstant.ACTION_CREATE_TIME, String.valueOf(GarmeVikUtil.getTimeStamp()));
            GarmeVikAliReport.getInstance().reportActionEvent(param);

            // Facebook login is started in bind mode; the outcome is handled only in onResult
            // below.
            GarmeVikFBLogin.getInstance().facebookLogin(mActivity, GarmeVikConstant.FB_BIND_ACCOUNT, new GarmeVikInnerCallback(){
                @Override
                public void onResult(String state, JSONObject msg) {
                    // Only the success and fail states are handled; any other state string is
                    // ignored and leaves the row unchanged.
                    switch (state) {
                        case GarmeVikConstant.HTTP_REQUEST_SUCCESS:
                            // The flag is set before the row is redrawn, so a later onStart also
                            // draws this row as bound.
                            GarmeVikSDKBean.isBindFacebook = true;
                            updateFbPrlBind();
                            GarmeVikPlatform.getInstance().doBindSuccessCallback(msg);
                            break;
                        case GarmeVikConstant.HTTP_REQUEST_FAIL:
                            try {
                                // If msg has no string "msg" field, getString throws, so neither
                                // the toast nor doBindFailCallback runs and only a stack trace is
                                // printed.
                                String errorMsg = msg.getString("msg");
                                GarmeVikUtil.showToast(mActivity,errorMsg);

                                GarmeVikPlatform.getInstance().doBindFailCallback(msg);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
    }

    private class bindGoogleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle param = new Bundle();
            // Same flow as the Facebook listener, with action 7204 and Google login in bind mode.
            param.putString(GarmeVikConstant.ACTION_ID, "7204");
            param.putString(GarmeVikConstant.ACTION_NAME, "bing_google");
            param.putString(GarmeVikConstant.ACTION_CREATE_TIME, String.valueOf(GarmeVikUtil.getTimeStamp()));
            GarmeVikAliReport.getInstance().reportActionEvent(param);

            // Google login is given mContext where the Facebook login gets mActivity; both refer
            // to the same Activity object.
            GarmeVikGoogleLogin.getInstance().googleLogin(mContext, GarmeVikConstant.GOOGLE_BIND_ACCOUNT, new GarmeVikInnerCallback() {
                @Override
                public void onResult(String state, JSONObject msg) {
                    switch (state) {
                        case GarmeVikConstant.HTTP_REQUEST_SUCCESS:
                            GarmeVikSDKBean.isBindGoogle = true;
                            updateGooglePrlBind();
                            GarmeVikPlatform.getInstance().doBindSuccessCallback(msg);
                            break;
                        case GarmeVikConstant.HTTP_REQUEST_FAIL:
                            try {
                                // As in the Facebook branch, a missing "msg" field skips both the
                                // toast and the fail callback.
                                String errorMsg = msg.getString("msg");
                                GarmeVikUtil.showToast(mActivity,errorMsg);

                                GarmeVikPlatform.getInstance().doBindFailCallback(msg);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Draws the Facebook row as bound: label shown, bound icon, grey rounded background, and the
     * row disabled so it cannot start a second bind. Posting to the UI thread lets the login
     * callback call this from whatever thread it runs on.
     */
    private void updateFbPrlBind() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = mActivity.getResources().getColorStateList(GarmeVikRESFinder.getId(mActivity, "color", "foreign_unclick_content"));

                fbTextview.setText(GarmeVikRESFinder.getId(mActivity, "string", "foreign_is_bind"));
                fbTextview.setVisibility(View.VISIBLE);
                fbTextview.setTextColor(colorStateList);
                imFB.setBackgroundResource(GarmeVikRESFinder.getId(mActivity, "drawable", "foreign_facebook_bind"));
                GradientDrawable drawable = new GradientDrawable();
                // A 100-pixel radius fully rounds both ends of any row up to 200 pixels tall.
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#B9B9B9"));
                prlBindFacebook.setBackgroundDrawable(drawable);
                prlBindFacebook.setEnabled(false);
                fbContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * Draws the Facebook row as unbound, with a blue background and white text. The label is
     * hidden with INVISIBLE so it keeps its space. The row is left disabled here, and onStart
     * re-enables it right after.
     */
    private void updateFbPrlUnBind() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = mActivity.getResources().getColorStateList(GarmeVikRESFinder.getId(mActivity, "color", "foreign_white"));

                fbTextview.setText("");
                fbTextview.setVisibility(View.INVISIBLE);
                fbTextview.setTextColor(colorStateList);
                imFB.setBackgroundResource(GarmeVikRESFinder.getId(mActivity, "drawable", "foreign_facebook_unbind"));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#3B5999"));
                prlBindFacebook.setBackgroundDrawable(drawable);
                prlBindFacebook.setEnabled(false);
                fbContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * Google counterpart of updateFbPrlUnBind, using a red background; onStart re-enables the row
     * after this runs.
     */
    private void updateGooglePrlUnBind() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = mActivity.getResources().getColorStateList(GarmeVikRESFinder.getId(mActivity, "color", "foreign_white"));
                googleTextview.setText("");
                googleTextview.setVisibility(View.INVISIBLE);
                googleTextview.setTextColor(colorStateList);
                imGoogle.setBackgroundResource(GarmeVikRESFinder.getId(mActivity, "drawable", "foreign_google_unbind"));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#DD5044"));
                prlBindGoogle.setBackgroundDrawable(drawable);
                prlBindGoogle.setEnabled(false);
                googleContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * Google counterpart of updateFbPrlBind; the same grey background marks the row as done and
     * disables it.
     */
    private void updateGooglePrlBind() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = mActivity.getResources().getColorStateList(GarmeVikRESFinder.getId(mActivity, "color", "foreign_unclick_content"));
                googleTextview.setText(GarmeVikRESFinder.getId(mActivity, "string", "foreign_is_bind"));
                googleTextview.setVisibility(View.VISIBLE);
                googleTextview.setTextColor(colorStateList);
                imGoogle.setBackgroundResource(GarmeVikRESFinder.getId(mActivity, "drawable", "foreign_google_bind"));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#B9B9B9"));
                prlBindGoogle.setBackgroundDrawable(drawable);
                prlBindGoogle.setEnabled(false);
                googleContent.setTextColor(colorStateList);
            }
        });
    }
}
