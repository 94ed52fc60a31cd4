/*
 * Singleton whose first creation saves the current default uncaught-exception handler and installs
 * UncaughtHandler in its place; handleException writes reports through CrashLogWriter.
 */
package com.almenex.crash;

import android.content.Context;

public class CrashHandler {

    private static CrashHandler instance;

    private Context context;

    Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this));
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance unchanged.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    public final void handleException(Throwable ex, boolean force) {
        CrashLogWriter.writeCrashLog(context, ex, force);
    }
}
