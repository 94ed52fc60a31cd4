// Stand-in for TalkingData's TCAgent: page times, events and errors written to the log; the device id made once and kept.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TCAgent {
    private static final String TAG = "TCAgent";
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private static final Map<String, Object> globalKV = new HashMap<String, Object>();
    private static boolean reportUncaught;
    private static boolean handlerInstalled;

    public static synchronized void onPageStart(Context context, String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            Log.i(TAG, "page " + pageName + " " + (SystemClock.elapsedRealtime() - start) + "ms " + globalKV);
        }
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("tcagent", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, Map params) {
        Log.i(TAG, "event " + eventId + " " + label + " " + params + " " + globalKV);
    }

    public static synchronized void setGlobalKV(String key, Object value) {
        globalKV.put(key, value);
    }

    public static synchronized void removeGlobalKV(String key) {
        globalKV.remove(key);
    }

    // when on, uncaught exceptions are logged before the handler that was there gets them
    public static synchronized void setReportUncaughtExceptions(boolean enabled) {
        reportUncaught = enabled;
        if (enabled && !handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (reportUncaught) {
                        Log.e(TAG, "uncaught in " + thread.getName(), throwable);
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
    }

    public static void onError(Context context, Throwable throwable) {
        Log.e(TAG, "error " + globalKV, throwable);
    }
}
