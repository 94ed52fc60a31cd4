/*
 * Adapts OkHttp's Callback to HttpCallback, running on OkHttp's thread and handing each outcome to
 * HttpManager. A transport failure, a canceled call, a response that validateReponse rejects, or
 * an exception thrown while parsing is sent through sendFailCallback. A parsed object is sent
 * through sendSuccessCallback, which posts it to the callback executor.
 */
package com.almenex.okhttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.almenex.okhttp.callback.HttpCallback;
import com.almenex.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback implements Callback {

    final int requestId;
    final HttpCallback callback;
    /**
     * The raw Class comes from enqueue and is handed unchanged to parseNetworkResponse as the type
     * to parse into.
     */
    final Class responseType;

    final HttpManager manager;

    ResponseCallback(HttpManager manager, HttpCallback callback, int requestId, Class responseType) {
        this.manager = manager;
        this.callback = callback;
        this.requestId = requestId;
        this.responseType = responseType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.sendFailCallback(call, e, callback, requestId);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A canceled call reports a "Canceled!" IOException instead of parsing.
            if (call.isCanceled()) {
                manager.sendFailCallback(call, new IOException("Canceled!"), callback, requestId);
                return;
            }

            // A rejected response becomes a failure whose message includes the status code.
            if (!callback.validateReponse(response, requestId)) {
                manager.sendFailCallback(call, new IOException("request failed , reponse's code is : " + response.code()),
                        callback, requestId);
                return;
            }

            // Parsing runs here on OkHttp's thread, before anything is posted; any exception it
            // throws reaches the catch below and is reported as an error.
            Object object = callback.parseNetworkResponse(response, requestId, responseType);
            manager.sendSuccessCallback(object, callback, requestId);
            // The debug log runs only when debugEnabled is set, and only after the success has
            // already been posted.
            if(AppUtils.debugEnabled){
                Log.i("imtest","res="+ JSON.toJSONString(object));
            }
        } catch (Exception e) {
            // Exceptions from validation, parsing or logging all end here and are posted as
            // failures with the original exception.
            manager.sendFailCallback(call, e, callback, requestId);
        } finally {
            // The body is closed on every path when non-null.
            if (response.body() != null) {
                response.body().close();
            }
        }

    }

}
