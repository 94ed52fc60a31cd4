/*
 * One shared Executor that hands runnables to a Handler on the main looper.
 */
package com.almenex.okhttp.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs request callbacks on the main thread.
 */
public class CallbackExecutor implements Executor {

    private static final CallbackExecutor instance = new CallbackExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CallbackExecutor getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return this;
    }

    @Override
    public void execute(Runnable runnable) {
        // post always queues, so a runnable never runs inline, even when called from the main
        // thread, and runnables run in posting order.
        handler.post(runnable);
    }
}
