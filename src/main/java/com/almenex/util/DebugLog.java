/*
 * Thin wrappers that pass tag and message to android.util.Log at info and warning level.
 */
package com.almenex.util;

import android.util.Log;

public class DebugLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
