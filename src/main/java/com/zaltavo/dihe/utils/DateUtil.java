package com.zaltavo.dihe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text; the default pattern is "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurDateStr() {
        return getCurDateStr(DEFAULT_PATTERN);
    }

    public static String getCurDateStr(String pattern) {
        return date2Str(new Date(), pattern);
    }

    public static String date2Str(Date date) {
        return date2Str(date, DEFAULT_PATTERN);
    }

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null if the text does not match. */
    public static Date str2Date(String str) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads date with pattern (the part the pattern covers, e.g. "yyyy-MM" of "2019-05-17"), adds
     * months and writes it back with the same pattern: ("2019-05-17", "yyyy-MM", -2) gives
     * "2019-03".
     */
    public static String formatAddMoth(String date, String pattern, int months) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getSMillon(long millis) {
        return date2Str(new Date(millis));
    }
}
