// Stand-in for Google Play services' advertising id (an AAR, and a service of the device): a random UUID that this
// app keeps on this device.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences store = context.getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        if (!store.contains("id")) {
            store.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        return new Info(store.getString("id", null));
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
