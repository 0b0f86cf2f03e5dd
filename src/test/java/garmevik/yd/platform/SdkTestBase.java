/*
 * Every SDK test runs on this base. Before each test it starts the server once per JVM and points
 * the SDK at it through the garmevik.host property. It also clears the recorded events and
 * activations and gives the device a new random ANDROID_ID, so each test acts as a new device. It
 * then launches MainActivity and wraps the game's callback so that each result is recorded in
 * results before the game gets it. The helpers drive the UI by polling while idling the main
 * looper, so results and dialogs posted there show up.
 */
package garmevik.yd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import garmevik.yd.platform.callback.GarmeVikSDKCallback;
import garmevik.yd.platform.util.GarmeVikRESFinder;
import garmevik.yd.platform.util.GarmeVikSharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/**
 * Launches MainActivity, the sample game, on a new device against the stand-in server, and records every result
 * that reaches the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The server verifies request signatures with this key. LoginTest makes the check fail by
     * changing the SDK's appKey.
     */
    static final String APP_KEY = "garmevik-sample-app-key";
    /**
     * The server is static, so one server serves every test in the JVM. Its orders build up across
     * tests, so tests compare counts or look up the current trade no.
     */
    static GameServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * A copy-on-write list, so adds made from any thread are seen by the test thread's size and
     * get calls.
     */
    final List<Object[]> results = new CopyOnWriteArrayList<>();

    @Before
    public void launchGame() throws Exception {
        // The server is started lazily on the first test. Port 0 lets the system choose a free
        // port, and url() reports it.
        if (server == null) {
            server = GameServer.start(0, APP_KEY);
            // The property is set before the first MainActivity is built so that the SDK reads
            // this host, and it is set only once because the server is kept.
            System.setProperty("garmevik.host", server.url());
        }
        // Events and activations are cleared so that each test sees only its own. Orders are not
        // cleared.
        server.events.clear();
        server.activations.clear();
        // A random ANDROID_ID on each test makes the SDK treat the device as new, which
        // StartUpTest also uses to pick out this device's requests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // Phone-state permission is granted so that startup gathers device info without asking.
        // StartUpTest denies it to cover the other case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The game's own callback is read by reflection before it is replaced. The wrapper
        // forwards to it, so the game still sets fields such as userId that the tests read.
        final GarmeVikSDKCallback game = ReflectionHelpers.getField(activity, "sdkCallback");
        GarmeVikPlatform.getInstance().setSDKCallback((flag, json, extra) -> {
            // The extra map is copied when the result arrives, so later changes to it do not alter
            // the record, and a null extra stays null.
            results.add(new Object[]{flag, json, extra == null ? null : new HashMap<>(extra)});
            game.onResult(flag, json, extra);
        });
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // This waits for up to ten seconds. Each pass runs the tasks queued on the main looper and
        // then sleeps 5 ms so that background work can finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Waits for the next result the game gets after those already seen, and checks its flag. */
    Object[] awaitResult(String flag) throws InterruptedException {
        // seen is taken when the call starts, so a result recorded before the call is never
        // returned. Only the first new result is checked, and any later ones are left for the next
        // call.
        int seen = results.size();
        await(() -> results.size() > seen);
        Object[] result = results.get(seen);
        // The message includes the payload of the result that arrived, so a wrong flag shows what
        // the server answered.
        assertEquals(flag + " expected, got " + result[1], flag, result[0]);
        return result;
    }

    /** Clicks the sample game's button with this label, as its layout wires it. */
    void clickGame(String label) {
        // The first child of the content view is the game layout's root, and buttons are matched
        // by label among its direct children only.
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof Button && ((Button) main.getChildAt(i)).getText().toString().equals(label)) {
                main.getChildAt(i).performClick();
                return;
            }
        }
        // If no direct child is a button with this label, the test fails.
        throw new AssertionError("no button " + label);
    }

    static View view(Dialog dialog, String id) {
        // View ids are resolved by name through GarmeVikRESFinder with the dialog's context, not
        // from generated R constants.
        return dialog.findViewById(GarmeVikRESFinder.getId(dialog.getContext(), "id", id));
    }

    static Dialog latestDialog() {
        // The idle runs first so that a dialog posted to the main looper is shown before the
        // latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A guest login with the agreement already accepted; returns the user data. */
    JSONObject login() throws InterruptedException {
        // Setting the flag skips the agreement dialog, so the Login tap goes straight to the guest
        // login.
        GarmeVikSharedPreferencesUtils.setParam(activity, "agreement_show", true);
        clickGame("Login");
        return (JSONObject) awaitResult("LOGIN_SUCCESS")[1];
    }
}
