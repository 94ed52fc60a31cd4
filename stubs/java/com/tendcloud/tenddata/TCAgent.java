// Stand-in for TalkingData's TCAgent: page starts and ends, events, global values and errors written to the log; nothing kept.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

/**
 * Each method here only writes a line to the Android log and keeps nothing, whereas TalkingData's
 * TCAgent records page views, events and errors for reporting.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end " + pageName);
    }

    // the system's id of this device
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map params) {
        Log.i(TAG, "event " + eventId + " " + label + " " + params);
    }

    public static void setGlobalKV(String key, Object value) {
        Log.i(TAG, "global " + key + "=" + value);
    }

    public static void removeGlobalKV(String key) {
        Log.i(TAG, "global " + key + " removed");
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "report uncaught exceptions " + enabled);
    }

    public static void onError(Context context, Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
