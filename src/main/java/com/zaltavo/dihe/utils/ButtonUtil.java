package com.zaltavo.dihe.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a tap that comes sooner than the given time after the last
 * accepted one counts as a fast click and should be ignored.
 */
public class ButtonUtil {

    private static final long DEFAULT_INTERVAL = 1000L;

    /** Time of the last accepted tap; 0 before the first one. */
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * @param interval milliseconds within which a second tap is a fast click
     * @return true if this tap should be ignored
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        // A clock that was set back (a fresh test clock) never makes a fast click.
        if (lastClickTime != 0 && elapsed >= 0 && elapsed < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
