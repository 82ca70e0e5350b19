package com.ta.utdid2.android.utils;

/**
 * Replacement for utdid's StringUtils: the one helper the app calls.
 */
public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
