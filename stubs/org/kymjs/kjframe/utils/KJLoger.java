// Replacement for KJFrame (not served by any registry): debug logging through android.util.Log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {

    private static final String TAG = "debug";

    private KJLoger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
