/*
 * Shows a full-screen dialog holding a WebView that loads a payment page and lets that page report
 * back through a JavaScript object named "Garmevik". setUrl must be called before show, because
 * onStart loads jumpurl each time the dialog starts. The page passes a result code and message
 * through onPayResult or onBack. Results are forwarded only while the current page has the same
 * scheme, host and port as the starting URL. doPayCallBack then sends code 0 to GarmeVikPlatform's
 * success callback and any other code to its fail callback.
 */
package garmevik.yd.platform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garmevik.yd.platform.GarmeVikPlatform;
import garmevik.yd.platform.util.GarmeVikRESFinder;
import garmevik.yd.platform.util.GarmeVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikPayWeb extends Dialog {
    private WebView mWebView;
    /**
     * Set once the page reports code 0, and nothing here resets it; after that, onBack on this
     * instance only closes the dialog and sends no further callback.
     */
    private boolean isPayState = false;

    private Context mContext;
    private String jumpurl;
    /**
     * Written in onPageStarted on the UI thread and read by the JavaScript bridge methods, which
     * WebView calls on a different thread, hence volatile.
     */
    private volatile String currentUrl;

    public GarmeVikPayWeb(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_dialog"));

        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "foreign_dialog_show_pay"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mWebView = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_webview"));
    }

    /**
     * The empty body makes the back key do nothing, so the page has to close the dialog through
     * closeDialog or onBack.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Only stores the URL. It takes effect when onStart next runs, so calling this while the
     * dialog is already showing does not reload the page.
     */
    public void setUrl(String url) {
        jumpurl = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onStart() {
        super.onStart();

        // Looks the WebView up again if onCreate left it null; if it is still missing, nothing is
        // configured or loaded.
        if (mWebView == null) {
            mWebView = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_webview"));
        }

        if (mWebView != null) {
            // 启用JavaScript
            mWebView.getSettings().setJavaScriptEnabled(true);
            // 支持viewport
            mWebView.getSettings().setUseWideViewPort(true);
            // 缩放至屏幕宽度
            mWebView.getSettings().setLoadWithOverviewMode(true);
            //true启用WebView支持缩放控件
            mWebView.getSettings().setBuiltInZoomControls(false);
            // 允许JS自动打开窗口
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);   // 水平不显示
            mWebView.setVerticalScrollBarEnabled(false);    // 垂直不显示
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setVerticalScrollBarEnabled(false); // 滚动条
            // Exposes this dialog's @JavascriptInterface methods, under the name Garmevik, to the
            // pages loaded in this WebView.
            mWebView.addJavascriptInterface(this, "Garmevik");

            mWebView.setWebChromeClient(new WebChromeClient());

            // 设置WebViewClient
            mWebView.setWebViewClient(new commonClient());

            // jumpurl is reloaded on every start, since onStart runs each time the dialog is
            // shown.
            mWebView.loadUrl(jumpurl);
        }
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }

        super.show();
    }

    class commonClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("GarmeVikPayWeb", "url = " + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the page being loaded, so isOnPayOrigin can tell which page is current when
            // a bridge call arrives.
            currentUrl = url;
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Compares scheme and host ignoring case, and the port exactly, between the current page and
     * jumpurl, and returns false if either URL is null. Uri.getPort gives -1 when no port is
     * written, so a URL without a port and one with an explicit :443 count as different.
     */
    private boolean isOnPayOrigin() {
        String page = currentUrl;
        String base = jumpurl;
        if (page == null || base == null) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri baseUri = Uri.parse(base);
        String pageScheme = pageUri.getScheme();
        String pageHost = pageUri.getHost();
        return pageScheme != null && pageScheme.equalsIgnoreCase(baseUri.getScheme())
                && pageHost != null && pageHost.equalsIgnoreCase(baseUri.getHost())
                && pageUri.getPort() == baseUri.getPort();
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void closeDialog() {
        dismiss();
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void onPayResult(int paystate, String msg) {
        // A result sent while a page from another origin is showing is dropped without any
        // callback.
        if (!isOnPayOrigin()) {
            return;
        }
        if (paystate == 0) {
            isPayState = true;
        }

        doPayCallBack(paystate, msg);
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void onBack(int paystate, String msg) {
        // After a success, back only closes the dialog. Otherwise, a same-origin page has its code
        // forwarded and its message toasted before closing. A page from another origin closes the
        // dialog with no callback.
        if (isPayState) {
            dismiss();
        } else {
            if (!isOnPayOrigin()) {
                dismiss();
                return;
            }
            doPayCallBack(paystate, msg);
            if (msg != null && !msg.isEmpty()) {
                // mContext is cast to Activity here, so this dialog must be created with an
                // Activity.
                GarmeVikUtil.showToast((Activity) mContext, msg);
            }

            dismiss();
        }
    }

    /**
     * Builds {"code": paystate, "msg": msg}; for example, paystate 3 goes to doPayFailCallback. A
     * null msg leaves out the msg key, because JSONObject.put with a null value removes the
     * mapping.
     */
    private void doPayCallBack(int paystate, String msg) {
        try {
            JSONObject callBack = new JSONObject();
            callBack.put("code", paystate);
            callBack.put("msg", msg);

            if (paystate == 0) {
                GarmeVikPlatform.getInstance().doPaySuccessCallback(callBack);
            } else {
                GarmeVikPlatform.getInstance().doPayFailCallback(callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
