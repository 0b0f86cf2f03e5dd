/*
 * Shows a full-screen chooser of payment methods for one order. setTitleName must be called before
 * show, because onStart puts the title on screen and the buttons use the stored goods id and trade
 * number. Each start shows or hides the four buttons according to GarmeVikSDKBean flags. Google
 * Pay is handed to GarmeVikGooglePay, while the other three open a shared GarmeVikPayWeb with a
 * URL taken from GarmeVikSDKBean, and every choice closes the chooser.
 */
package garmevik.yd.platform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.model.GarmeVikGooglePay;
import garmevik.yd.platform.util.GarmeVikRESFinder;

public class GarmeVikPaymentDialog extends Dialog {
    private Context mContext;

    private AppCompatTextView tvTitle;
    private Button btnGooglePay, btnInnerPay, btnCardPay, btnNLPay;
    /**
     * Created on the first web payment and kept for later ones, so its state, such as its
     * pay-success flag, carries over between choices.
     */
    private GarmeVikPayWeb garmeVikPayWeb;
    private String goodsId;
    private String tradeNo;
    private String titleName;

    public GarmeVikPaymentDialog(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_dialog"));

        // The context must be an Activity, because the click handlers cast it in order to call
        // runOnUiThread.
        this.mContext = context;
    }

    /**
     * Only stores the values; they are read at the next onStart and at button clicks, so call this
     * before show.
     */
    public void setTitleName(String name, String goodsid, String tradeno) {
        this.titleName = name;
        this.goodsId = goodsid;
        this.tradeNo = tradeno;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "foreign_dialog_choose_pay"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        tvTitle = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_title"));
        btnGooglePay = findViewById(GarmeVikRESFinder.getId(mContext, "id", "choose_google_pay"));
        btnInnerPay = findViewById(GarmeVikRESFinder.getId(mContext, "id", "choose_inner_pay"));
        btnCardPay = findViewById(GarmeVikRESFinder.getId(mContext, "id", "choose_card_pay"));
        btnNLPay = findViewById(GarmeVikRESFinder.getId(mContext, "id", "choose_nl_pay"));

        btnGooglePay.setOnClickListener(new btnGooglePayListener());
        btnInnerPay.setOnClickListener(new btnInnerPayListener());
        btnCardPay.setOnClickListener(new btnCardPayListener());
        btnNLPay.setOnClickListener(new btnNLPayListener());
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }

        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A null titleName shows empty text.
        tvTitle.setText(titleName);
        // 平台币选择高亮
        if (GarmeVikSDKBean.charge_type_gate == 1) {
            btnCardPay.setBackgroundResource(GarmeVikRESFinder.getId(mContext, "drawable", "garmevik_choose_gate"));
        }

        // Each flag hides its button at 0 and shows it for any other value; for example,
        // canUseGoogle 2 still shows Google Pay.
        if (GarmeVikSDKBean.canUseGoogle == 0) {
            btnGooglePay.setVisibility(View.GONE);
        } else {
            btnGooglePay.setVisibility(View.VISIBLE);
        }

        if (GarmeVikSDKBean.canUsePayssion == 0) {
            btnInnerPay.setVisibility(View.GONE);
        } else {
            btnInnerPay.setVisibility(View.VISIBLE);
        }

        if (GarmeVikSDKBean.canUseNL == 0) {
            btnNLPay.setVisibility(View.GONE);
        } else {
            btnNLPay.setVisibility(View.VISIBLE);
        }

        if (GarmeVikSDKBean.canUsePlatformCoin == 0) {
            btnCardPay.setVisibility(View.GONE);
        } else {
            btnCardPay.setVisibility(View.VISIBLE);
        }
    }

    private class btnGooglePayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts Google billing with the stored goods id and trade number, then closes
                    // the chooser.
                    GarmeVikGooglePay.getInstance().googlePay(goodsId, tradeNo);

                    dismiss();
                }
            });
        }
    }

    private class btnInnerPayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showPayWeb(GarmeVikSDKBean.switchPayUrl);
        }
    }

    private class btnCardPayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showPayWeb(GarmeVikSDKBean.platformcoinUrl);
        }
    }

    private class btnNLPayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showPayWeb(GarmeVikSDKBean.NLpayurl);
        }
    }

    /**
     * Reuses the one web dialog and sets its URL before showing it, so its onStart loads the right
     * page, then closes the chooser. If the web dialog is still showing, its show returns at once
     * and the new URL is not loaded.
     */
    private void showPayWeb(String url) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (garmeVikPayWeb == null) {
                    garmeVikPayWeb = new GarmeVikPayWeb(mContext);
                }

                garmeVikPayWeb.setUrl(url);
                garmeVikPayWeb.show();

                dismiss();
            }
        });
    }
}
