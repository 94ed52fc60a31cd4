/*
 * Carries a failed request's call, exception and id to the callback executor. There, run reports
 * onError and then onAfter, in that order, on the executor's thread.
 */
package com.almenex.okhttp;

import com.almenex.okhttp.callback.HttpCallback;

import okhttp3.Call;

class ErrorRunnable implements Runnable {

    final HttpManager manager;
    final HttpCallback callback;
    final Call call;
    final Exception exception;
    final int requestId;

    ErrorRunnable(HttpManager manager, HttpCallback callback, Call call, Exception e, int requestId) {
        this.manager = manager;
        this.callback = callback;
        this.call = call;
        this.exception = e;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        callback.onError(call, exception, requestId);
        callback.onAfter(requestId);
    }

}
