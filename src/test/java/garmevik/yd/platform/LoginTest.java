/*
 * Covers guest login. The first login shows an agreement dialog with terms, close and agree
 * buttons, and the acceptance is remembered in shared preferences so that later logins skip the
 * dialog. A request signed with the wrong app key is refused by the server with LOGIN_FAIL.
 */
package garmevik.yd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.util.GarmeVikSharedPreferencesUtils;
import garmevik.yd.platform.view.GarmeVikDialogAgreement;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends SdkTestBase {

    @Test
    public void firstLoginAsksForAgreementThenLogsInTheDevicesGuest() throws Exception {
        // Each test runs on a new device where the agreement is not yet stored, so the first Login
        // tap shows the agreement dialog instead of logging in.
        clickGame("Login");
        Dialog agreement = latestDialog();
        assertTrue(agreement instanceof GarmeVikDialogAgreement && agreement.isShowing());
        view(agreement, "foreign_agreement_terms").performClick();
        // The terms button opens an ACTION_VIEW intent for the agreement URL.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(GarmeVikConstant.URL_AGREEMENT, terms.getDataString());
        view(agreement, "foreign_agreement_close").performClick();
        // The sleep gives background work time to finish, and latestDialog then idles the main
        // looper, so a result caused by closing the dialog would show up before the emptiness
        // check.
        Thread.sleep(200);
        latestDialog();
        assertTrue(results.isEmpty());

        clickGame("Login");
        Dialog again = latestDialog();
        // Tapping Login again before agreeing builds a new agreement dialog instead of reshowing
        // the closed one.
        assertTrue(again != agreement && again.isShowing());
        view(again, "foreign_agreement_agree").performClick();
        Object[] login = awaitResult("LOGIN_SUCCESS");
        JSONObject user = (JSONObject) login[1];
        // login[2] is the copy of the extra map that the base class made, and it carries the same
        // user_id as the JSON.
        assertEquals(user.getString("user_id"), ((Map<?, ?>) login[2]).get("user_id"));
        assertEquals(user.getString("user_id"), ReflectionHelpers.getField(activity, "userId"));
        // Agreeing stores agreement_show as true, which is the flag that login() in the base class
        // sets in advance.
        assertEquals(true, GarmeVikSharedPreferencesUtils.getParam(activity, "agreement_show", false));

        clickGame("Login");
        JSONObject second = (JSONObject) awaitResult("LOGIN_SUCCESS")[1];
        // With the flag stored, the third tap opens no dialog, so the agreement dialog is still
        // the latest one. The same device logs in as the same guest.
        assertSame(again, latestDialog());
        assertEquals(user.getString("user_id"), second.getString("user_id"));
        assertNotNull(GarmeVikPlatform.getInstance().getUserInfo().getUserToken());
    }

    @Test
    public void requestWithWrongSignGetsLoginFail() throws Exception {
        // Setting the flag skips the agreement dialog so that the login request goes straight to
        // the server.
        GarmeVikSharedPreferencesUtils.setParam(activity, "agreement_show", true);
        // The server checks signatures with APP_KEY, so signing with another key makes it reject
        // the request.
        GarmeVikSDKBean.appKey = "not-the-app-key";
        clickGame("Login");
        JSONObject answer = (JSONObject) awaitResult("LOGIN_FAIL")[1];
        assertEquals("bad sign", answer.getString("msg"));
        assertFalse(answer.getInt("code") == 0);
    }
}
