// Stand-in for the XXPermissions library's result callback (not served by any registry here).
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all of the permissions are granted; isAll when none is denied. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick when none of them had to be asked for again. */
    void noPermission(List<String> denied, boolean quick);
}
