/*
 * Writes each log entry to logcat, putting the formatted timestamp before the message and picking
 * the logcat level from the severity.
 */
package android.common.log;

import android.common.DateFormatter;
import android.util.Log;

import java.util.Date;

/**
 * The customize of {@link LogSink}, to log message to logcat through
 * {@link android.util.Log}.
 */
public class LogcatSink implements LogSink {

    @Override
    public void log(int severity, Date date, String tag, String message) {
        message = DateFormatter.format(date) + " " + message;
        // Severities other than the four Logger constants, such as 15 or 50, fall back to debug
        // level.
        switch (severity) {
        case Logger.DEBUG:
            Log.d(tag, message);
            break;
        case Logger.INFO:
            Log.i(tag, message);
            break;
        case Logger.WARN:
            Log.w(tag, message);
            break;
        case Logger.ERROR:
            Log.e(tag, message);
            break;
        default:
            Log.d(tag, message);
            break;
        }
    }

}
