/*
 * Delivers a parsed response on the callback executor: run calls onResponse and then onAfter with
 * the same request id. Failures follow the same order through ErrorRunnable.
 */
package com.almenex.okhttp;

import com.almenex.okhttp.callback.HttpCallback;

class ResponseRunnable implements Runnable {

    final HttpManager manager;
    final HttpCallback callback;
    final Object response;
    final int requestId;

    ResponseRunnable(HttpManager manager, HttpCallback callback, Object response, int requestId) {
        this.manager = manager;
        this.callback = callback;
        this.response = response;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        callback.onResponse(response, requestId);
        callback.onAfter(requestId);
    }

}
