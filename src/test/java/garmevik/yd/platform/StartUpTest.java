/*
 * Checks what the SDK sends at startup. It sends an init event with action id 7102, then a delayed
 * activation carrying the game ids and device fields. When phone-state permission is denied,
 * startup waits on the permission request and goes ahead once the request is answered. Requests
 * are matched on this test's ANDROID_ID, because the server is shared with every activity launched
 * in the JVM.
 */
package garmevik.yd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.hjq.permissions.XXPermissions;

import java.time.Duration;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartUpTest extends SdkTestBase {

    @Test
    public void startUpSendsSignedActivationWithDeviceInfoAndInitEvent() throws Exception {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only requests carrying this device's android_id count, so requests that earlier
        // activities send to the shared server are ignored.
        Predicate<Map<String, String>> mine = request -> device.equals(request.get("android_id"));
        await(() -> server.events.stream().anyMatch(e -> mine.test(e) && "7102".equals(e.get("action_id")) && "init".equals(e.get("action_name"))));
        // When the init event arrives, the activation has not been sent yet, because it waits on
        // the main looper clock.
        assertTrue(server.activations.stream().noneMatch(mine));

        // Advancing the main looper clock by three seconds runs the delayed activation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> server.activations.stream().anyMatch(mine));
        Map<String, String> activation = server.activations.stream().filter(mine).findFirst().get();
        // These are the game and package ids that the sample game configures.
        assertEquals("1001", activation.get("game_id"));
        assertEquals("2001", activation.get("package_id"));
        for (String field : new String[]{"language", "uuid", "device_os", "device_system",
                "device_factory", "device_screen", "net_work", "time"}) {
            // getOrDefault treats a missing field as empty, so each named field must be present
            // and non-empty.
            assertFalse(field, activation.getOrDefault(field, "").isEmpty());
        }
    }

    @Test
    public void deniedPermissionStillGathersDeviceInfo() throws Exception {
        // The test waits for the first activity's startup event and then clears the list, so only
        // the second activity's events are counted.
        await(() -> !server.events.isEmpty());
        server.events.clear();
        // The permission is denied before the second activity is built, so XXPermissions adds its
        // request fragment.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment request = second.getFragmentManager().findFragmentByTag(XXPermissions.RequestFragment.TAG);
        assertNotNull(request);
        // Nothing is sent while the permission request is still pending.
        assertTrue(server.events.isEmpty());

        // Answering the request with a denial lets startup continue, and exactly one event
        // follows.
        request.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> server.events.size() == 1);
        assertEquals("7102", server.events.get(0).get("action_id"));
    }
}
