// Stand-in for the XXPermissions library (not served by any registry here): it checks the permissions through
// Android and asks for the missing ones from a headless Fragment, whose result it reports as granted and denied.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the permissions into granted and missing; if none is missing it reports all granted at
 * once, else a RequestFragment asks for the missing ones on resume, removes itself on the answer
 * and reports denied and granted.
 */
public final class XXPermissions {
    private final Activity activity;
    private List<String> permissions;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        for (String permission : permissions) {
            (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? fragment.granted : fragment.missing).add(permission);
        }
        if (fragment.missing.isEmpty()) {
            callback.hasPermission(fragment.granted, true);
        } else {
            activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        }
    }

    public static class RequestFragment extends Fragment {
        public static final String TAG = "XXPermissions";
        final List<String> granted = new ArrayList<>();
        final List<String> missing = new ArrayList<>();
        OnPermission callback;

        @Override
        public void onResume() {
            super.onResume();
            requestPermissions(missing.toArray(new String[0]), 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!denied.isEmpty()) {
                callback.noPermission(denied, false);
            }
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
        }
    }
}
