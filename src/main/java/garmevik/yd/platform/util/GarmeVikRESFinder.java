/*
 * Returns the resource id for a name in the app's package, or 0 when no such resource exists.
 */
package garmevik.yd.platform.util;

import android.content.Context;

/**
 * 按名字查找资源id
 */
public class GarmeVikRESFinder {
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
