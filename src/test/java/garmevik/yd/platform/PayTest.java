/*
 * Tests order creation and the web payment channels. The chooser appears after the server creates
 * an order, and it shows some channel buttons and hides others. The web pay dialog's bridge
 * reports results only for the pay page's origin. Paying before login or with an unknown token
 * fails. chooser() and openWebPay() chain login, order, chooser and web view. openWebPay fires
 * onPageStarted itself, because the test's WebView does not load pages, and the bridge takes its
 * current page from that call.
 */
package garmevik.yd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.util.GarmeVikUtil;
import garmevik.yd.platform.view.GarmeVikPayWeb;
import garmevik.yd.platform.view.GarmeVikPaymentDialog;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /** Logs in, taps Pay and returns the chooser for the order the stand-in server created. */
    GarmeVikPaymentDialog chooser() throws Exception {
        login();
        // The count is recorded first so that the test can check that one Pay tap creates exactly
        // one order on the shared server.
        int orders = server.orders.size();
        clickGame("Pay");
        await(() -> latestDialog() instanceof GarmeVikPaymentDialog);
        assertEquals(orders + 1, server.orders.size());
        return (GarmeVikPaymentDialog) latestDialog();
    }

    /** Opens a web-pay channel of the chooser and lets the host load the order's page. */
    GarmeVikPayWeb openWebPay(Dialog chooser, String button, String url) {
        view(chooser, button).performClick();
        GarmeVikPayWeb payWeb = (GarmeVikPayWeb) latestDialog();
        WebView webView = (WebView) view(payWeb, "garmevik_webview");
        // The pay dialog loads the URL that belongs to the chosen channel, as recorded by the
        // WebView's last loadUrl.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // This marks the pay page as the page currently shown, so results from the bridge are
        // accepted for that origin.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        return payWeb;
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        // Paying before login must leave the server's order count unchanged.
        int orders = server.orders.size();
        clickGame("Pay");
        // Idling the main looper through latestDialog lets the posted toast appear before it is
        // read.
        latestDialog();
        assertEquals("請先登錄", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void webPayOfTheOrderEndsInPaySuccess() throws Exception {
        GarmeVikPaymentDialog chooser = chooser();
        Map<String, Object> order = server.orders.get(GarmeVikSDKBean.tradeNo);
        // These are the product id and amount of the sample game's Pay button, as recorded by the
        // server for the current trade no.
        assertEquals("com.yoda.and.twsgdh.tuijian2s", order.get("goods_id"));
        assertEquals("0.99", order.get("amount"));
        assertEquals(View.VISIBLE, view(chooser, "choose_google_pay").getVisibility());
        assertEquals(View.VISIBLE, view(chooser, "choose_inner_pay").getVisibility());
        assertEquals(View.VISIBLE, view(chooser, "choose_nl_pay").getVisibility());
        // Card pay is hidden, while the Google, inner and NL buttons are shown.
        assertEquals(View.GONE, view(chooser, "choose_card_pay").getVisibility());

        String url = GarmeVikSDKBean.switchPayUrl;
        GarmeVikPayWeb payWeb = openWebPay(chooser, "choose_inner_pay", url);
        // The \A delimiter makes the Scanner return the whole response as one token, so this
        // checks that the served page calls the bridge's onPayResult.
        assertTrue(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next().contains("Garmevik.onPayResult"));
        assertEquals(0, GarmeVikUtil.post(url, "").getInt("code"));   // the page's pay button
        // The bridge is called the way the page's script would call it; status 0 ends in
        // PAY_SUCCESS and leaves the order marked as paid by the inner channel.
        payWeb.onPayResult(0, "paid");
        assertEquals("PAY_SUCCESS", results.get(results.size() - 1)[0]);
        assertEquals("inner", order.get("paid"));
    }

    @Test
    public void webPayBridgeIgnoresOtherOriginsAndFailsOnBack() throws Exception {
        String url = GarmeVikSDKBean.NLpayurl;
        GarmeVikPayWeb payWeb = openWebPay(chooser(), "choose_nl_pay", GarmeVikSDKBean.NLpayurl);
        int seen = results.size();
        WebView webView = (WebView) view(payWeb, "garmevik_webview");
        // After a page start on another origin, the following onPayResult is dropped, so the
        // result count stays unchanged.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://elsewhere.example/pay", null);
        payWeb.onPayResult(0, "paid");
        assertEquals(seen, results.size());

        // After returning to the pay URL, onBack with a nonzero code ends in PAY_FAIL, toasts its
        // message and closes the dialog.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        payWeb.onBack(1, "cancelled");
        // Index seen holds the first result recorded after the ignored call.
        assertEquals("PAY_FAIL", results.get(seen)[0]);
        latestDialog();
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(!payWeb.isShowing());
    }

    @Test
    public void orderRefusedByTheServerGivesPayFail() throws Exception {
        JSONObject user = login();
        // The user's token is replaced with one the server does not know, so the server refuses to
        // create the order.
        GarmeVikPlatform.getInstance().voluationUserInfo(user.put("token", "stale-token"));
        clickGame("Pay");
        assertEquals("unknown token", ((JSONObject) awaitResult("PAY_FAIL")[1]).getString("msg"));
    }
}
