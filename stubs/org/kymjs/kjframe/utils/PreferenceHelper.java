// Replacement for KJFrame (not served by any registry): static reads and writes of values in named SharedPreferences files.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every call looks up the named SharedPreferences file in private mode. Writes and removals use
 * apply(), so they are saved in the background, while reads return the default when the key is
 * missing.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        prefs(context, fileName).edit().putBoolean(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, String v) {
        prefs(context, fileName).edit().putString(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, int v) {
        prefs(context, fileName).edit().putInt(k, v).apply();
    }

    public static boolean readBoolean(Context context, String fileName, String k) {
        return readBoolean(context, fileName, k, false);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defv) {
        return prefs(context, fileName).getBoolean(k, defv);
    }

    public static String readString(Context context, String fileName, String k) {
        return readString(context, fileName, k, null);
    }

    public static String readString(Context context, String fileName, String k, String defv) {
        return prefs(context, fileName).getString(k, defv);
    }

    public static int readInt(Context context, String fileName, String k) {
        return prefs(context, fileName).getInt(k, 0);
    }

    public static void remove(Context context, String fileName, String k) {
        prefs(context, fileName).edit().remove(k).apply();
    }
}
