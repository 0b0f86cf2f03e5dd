/*
 * Exercises the account settings that the sample game opens: binding Facebook and Google accounts
 * to the logged-in user, and switching the user with a Google sign-in. The helpers open dialogs in
 * a fixed order, settings first and then bind, and each one asserts that the dialog it reached is
 * the newest one showing. signIn answers the sign-in screen that the SDK started for a result, so
 * a click that starts a sign-in has to come before it. Outcomes are read from the results that the
 * base class records.
 */
package garmevik.yd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.view.GarmeVikDialogAccountSetting;
import garmevik.yd.platform.view.GarmeVikDialogBindAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends SdkTestBase {

    /**
     * The tests depend on the Account button leaving this settings dialog as the newest one,
     * because later lookups read only the latest dialog.
     */
    Dialog settings() {
        clickGame("Account");
        Dialog settings = latestDialog();
        assertTrue(settings instanceof GarmeVikDialogAccountSetting && settings.isShowing());
        return settings;
    }

    /**
     * The bind dialog can only be reached from settings, so each call first opens a new settings
     * dialog through settings().
     */
    Dialog bindDialog() {
        view(settings(), "foreign_setting_bind").performClick();
        Dialog bind = latestDialog();
        assertTrue(bind instanceof GarmeVikDialogBindAccount && bind.isShowing());
        return bind;
    }

    /** The host's sign-in screen answers the SDK's latest sign-in request. */
    void signIn(int resultCode, Intent data) {
        // getNextStartedActivityForResult takes the pending request off the queue, so each sign-in
        // click is answered once. Passing the request's own intent back lets the activity match
        // the result to the request code it used.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    void googleSignIn(String id) {
        // The peek leaves the request pending but checks that it carries the Google login request
        // code, so a Facebook or other request would fail here before signIn consumes it.
        assertEquals(GarmeVikSDKBean.googleLoginRquestCode, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        // A successful Google sign-in is simulated with id and idToken extras, and the token is
        // derived from the id.
        signIn(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("idToken", "id-token-" + id));
    }

    @Test
    public void bindFacebookAndGoogleShowsThemBoundAndBackReturnsToSettings() throws Exception {
        login();
        Dialog bind = bindDialog();
        // nanoTime keeps the openid unique on each run, because the server is shared by every test
        // in the JVM and may already hold earlier bindings.
        String fbId = "fb-" + System.nanoTime();
        view(bind, "foreign_bind_facebook").performClick();
        signIn(Activity.RESULT_OK, new Intent().putExtra(AccessToken.USER_ID_KEY, fbId).putExtra(AccessToken.ACCESS_TOKEN_KEY, "fb-token"));
        // The BIND_SUCCESS payload carries as fb_openid the same user id that the sign-in result
        // returned.
        assertEquals(fbId, ((JSONObject) awaitResult("BIND_SUCCESS")[1]).getString("fb_openid"));
        // The bind dialog updates its Facebook label in place, so the same dialog object is
        // checked without reopening it.
        assertEquals("已綁定", ((TextView) view(bind, "foreign_isbind_facebook")).getText().toString());

        view(bind, "foreign_bind_goolge").performClick();
        googleSignIn("g-" + System.nanoTime());
        awaitResult("BIND_SUCCESS");
        assertEquals("已綁定", ((TextView) view(bind, "foreign_isbind_google")).getText().toString());

        // Back closes the bind dialog and leaves the settings dialog as the newest dialog.
        view(bind, "foreign_back").performClick();
        assertTrue(latestDialog() instanceof GarmeVikDialogAccountSetting && !bind.isShowing());
    }

    @Test
    public void switchWithGoogleThenBindingItsOpenidElsewhereFails() throws Exception {
        String guestId = login().getString("user_id");
        String googleId = "g-" + System.nanoTime();
        view(settings(), "foreign_setting_switch_google").performClick();
        googleSignIn(googleId);
        // The switch ends in LOGIN_SUCCESS for a different user, and the game's callback stores
        // that user's id in the activity's userId field.
        String switchedId = ((JSONObject) awaitResult("LOGIN_SUCCESS")[1]).getString("user_id");
        assertNotEquals(guestId, switchedId);
        assertEquals(switchedId, ReflectionHelpers.getField(activity, "userId"));

        // The test logs in again through the game before opening the bind dialog for the binding
        // checks.
        login();
        Dialog bind = bindDialog();
        // A cancelled sign-in must add no result, so the current count is recorded here.
        int seen = results.size();
        view(bind, "foreign_bind_goolge").performClick();
        signIn(Activity.RESULT_CANCELED, null);
        // latestDialog idles the main looper, so any result posted by the cancelled sign-in would
        // already be recorded before the count is compared.
        latestDialog();
        assertEquals(seen, results.size());

        view(bind, "foreign_bind_goolge").performClick();
        // This Google id already belongs to the switched-to user, so binding it to the current
        // user ends in BIND_FAIL.
        googleSignIn(googleId);
        JSONObject fail = (JSONObject) awaitResult("BIND_FAIL")[1];
        // The failure message is shown as a toast, and the Google label stays empty because
        // nothing was bound.
        assertEquals(fail.getString("msg"), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) view(bind, "foreign_isbind_google")).getText().toString());
    }
}
