/*
 * Both outcome methods are empty, so a request sent with it has its result and errors dropped.
 */
package com.almenex.okhttp.callback;

import okhttp3.Call;

/**
 * HttpCallback.CALLBACK_DEFAULT: ignores the outcome.
 */
class DefaultCallback extends BaseHttpCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {
    }
}
