/*
 * Reads the installed app's own version name or version code; both public methods go through one
 * package lookup with no extra flags.
 */
package com.zaltavo.dihe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class CommonUtil {

    public static String getClientVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getClientVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package, so absence becomes an unchecked
            // IllegalStateException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
