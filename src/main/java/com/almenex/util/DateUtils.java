/*
 * Trims date-time text for display; null gives an empty string.
 */
package com.almenex.util;

public class DateUtils {

    /**
     * "2018-05-02T09:30:15.123" -> "2018-05-02 09:30"; 其他格式原样返回
     */
    public static String formatIsoDateTime(String isoDateTime) {
        if (isoDateTime == null) {
            return "";
        }
        String text = isoDateTime.replace('T', ' ');
        // Every T becomes a space; only the first 16 characters, which reach the minutes, are
        // kept.
        return text.length() > 16 ? text.substring(0, 16) : text;
    }
}
