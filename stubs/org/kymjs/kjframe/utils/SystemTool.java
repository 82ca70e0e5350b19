// Replacement for KJFrame (not served by any registry): the app's version code from the package manager.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemTool {

    private SystemTool() {
    }

    /** The versionCode of this app, or -1 if the package manager does not know it. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
