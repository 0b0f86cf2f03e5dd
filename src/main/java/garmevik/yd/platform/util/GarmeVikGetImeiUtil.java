/*
 * Reads telephony device identifiers, returning null whenever the read throws a runtime exception.
 */
package garmevik.yd.platform.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * IMEI/MEID, 没有权限或设备不支持时为 null
 */
public class GarmeVikGetImeiUtil {
    public static String getImei1(Context context) {
        return read(context, 0);
    }

    public static String getImei2(Context context) {
        return read(context, 1);
    }

    public static String getMeid(Context context) {
        return read(context, -1);
    }

    private static String read(Context context, int slot) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A negative slot means MEID, otherwise it is the IMEI for that SIM slot (0 or 1). A
            // missing permission throws SecurityException, which is a RuntimeException and so
            // gives null.
            return slot < 0 ? telephony.getMeid() : telephony.getImei(slot);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
