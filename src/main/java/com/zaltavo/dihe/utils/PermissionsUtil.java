/*
 * Checks whether the app currently holds given runtime permissions; PermissionsCheckerUtil uses
 * lacksPermissions to decide whether to request.
 */
package com.zaltavo.dihe.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限
 */

public class PermissionsUtil {

    private final Context mContext;

    public PermissionsUtil(Context context) {
        // Keeps the application context, so a long-lived instance does not hold on to the activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少某个权限
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
