/*
 * Logs each uncaught exception with force set to true, then passes it on to the default handler
 * CrashHandler saved.
 */
package com.almenex.crash;

class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    final CrashHandler crashHandler;

    UncaughtHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        crashHandler.handleException(ex, true);
        crashHandler.defaultHandler.uncaughtException(thread, ex);
    }
}
