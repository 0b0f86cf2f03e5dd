/*
 * Tests the Google Play payment path against the billing store that PlayStoreForTests controls.
 * The four cases are an unpaid store, a paid purchase that the server confirms and the SDK then
 * consumes, a purchase for a trade no the server never issued, and an owned purchase picked up
 * when the activity resumes. Each test sets up the store before paying, and the @After reset
 * restores the unpaid store and empties the owned purchases, since both are static and shared by
 * every test.
 */
package garmevik.yd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.PlayStoreForTests;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.view.GarmeVikPaymentDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class GooglePayTest extends SdkTestBase {

    @After
    public void unpaidStore() {
        // Without this reset, a paying store or a leftover owned purchase would carry into the
        // next test.
        PlayStoreForTests.reset();
    }

    /** Logs in, creates an order and taps the chooser's Google Play button. */
    void payWithGooglePlay() throws Exception {
        login();
        clickGame("Pay");
        // Order creation goes to the server first, so the chooser appears only after that answer
        // has been handled on the main looper.
        await(() -> latestDialog() instanceof GarmeVikPaymentDialog);
        view(latestDialog(), "choose_google_pay").performClick();
    }

    @Test
    public void unpaidStoreGivesPayFail() throws Exception {
        payWithGooglePlay();
        // This check does not wait: the test expects the PAY_FAIL result to be recorded by the
        // time the click returns, and the order's paid field to stay empty.
        assertEquals("PAY_FAIL", results.get(results.size() - 1)[0]);
        assertEquals("", server.orders.get(GarmeVikSDKBean.tradeNo).get("paid"));
    }

    @Test
    public void paidPurchaseIsConfirmedByTheServerThenConsumed() throws Exception {
        PlayStoreForTests.pay(null);
        payWithGooglePlay();
        JSONObject order = (JSONObject) awaitResult("PAY_SUCCESS")[1];
        assertEquals(GarmeVikSDKBean.tradeNo, order.getString("trade_no"));
        assertEquals("google", server.orders.get(GarmeVikSDKBean.tradeNo).get("paid"));
        // The purchase is consumed only after the server confirms it, so nothing stays owned.
        assertTrue(PlayStoreForTests.owned().isEmpty());
    }

    @Test
    public void purchaseForAnOrderTheServerDoesNotKnowFailsAndStaysOwned() throws Exception {
        // The purchase names a trade no the server does not know, so the server refuses it and the
        // SDK does not consume it.
        PlayStoreForTests.pay("GV-not-an-order");
        payWithGooglePlay();
        assertEquals("unknown order", ((JSONObject) awaitResult("PAY_FAIL")[1]).getString("msg"));
        assertEquals(1, PlayStoreForTests.owned().size());
    }

    @Test
    public void resumeSupplementsAnUnconsumedPurchase() throws Exception {
        login();
        clickGame("Pay");
        await(() -> latestDialog() instanceof GarmeVikPaymentDialog);
        String tradeNo = GarmeVikSDKBean.tradeNo;
        // An owned purchase for the order is added directly, as if it had been paid but never
        // consumed, without going through a billing flow.
        PlayStoreForTests.owned().add(PlayStoreForTests.purchase(tradeNo));

        // Pausing and then resuming the activity triggers the SDK's check of owned purchases.
        // idleFor then advances the main looper clock by six seconds, so tasks delayed by up to
        // that long are run.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The list empties once the server has confirmed the supplemented purchase and the SDK has
        // consumed it.
        await(() -> PlayStoreForTests.owned().isEmpty());
        assertEquals("google", server.orders.get(tradeNo).get("paid"));
    }
}
