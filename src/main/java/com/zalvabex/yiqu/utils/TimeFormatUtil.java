/*
 * Formats a count of seconds as minutes and seconds: 3725 gives 62:05 because minutes never wrap
 * into hours, and any negative count shows as 00:00.
 */
package com.zalvabex.yiqu.utils;

import java.util.Locale;

public class TimeFormatUtil {

    /**
     * Seconds as "mm:ss" (minutes keep counting past 59).
     */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String format(long seconds) {
        return formatSeconds(seconds);
    }
}
