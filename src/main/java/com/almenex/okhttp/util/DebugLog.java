/*
 * Logs errors under the tag OkHttp, but only while the static enabled flag is true.
 */
package com.almenex.okhttp.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class DebugLog {
    private static boolean enabled = false;
    public static void logError(String s) {
        if (enabled) {
            Log.e("OkHttp", s);
        }
    }
}
