/*
 * Formats Date values as text, either with a caller-supplied SimpleDateFormat pattern or with the
 * fixed "yyyy-MM-dd HH:mm:ss" layout.
 */
package android.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

    private static int rawOffset = TimeZone.getDefault().getRawOffset();

    /**
     * 格式化日期 yyyy-MM-dd HH:mm:ss
     * 
     * @param date
     * @return
     */
    public static String format(Date date) {
        return formatWithPattern(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化日期
     * 
     * @param date
     * @param pattern
     * @return
     */
    public static String formatWithPattern(Date date, String pattern) {
        // A new formatter is built on every call, with the default locale and time zone, so calls
        // share no formatter state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        return dateFormat.format(date);
    }
}
