/*
 * Builds random strings of lower-case letters and digits.
 */
package com.zaltavo.dihe.utils;

import java.security.SecureRandom;

/**
 * Random texts.
 */
public class RandomUtil {

    private static final String SMALL_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** length random lower-case letters and digits. */
    public static String generateStringSmall(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and uniformly from the 36 symbols, so length 0
            // gives an empty string and length 6 gives six such symbols.
            builder.append(SMALL_CHARS.charAt(random.nextInt(SMALL_CHARS.length())));
        }
        return builder.toString();
    }
}
