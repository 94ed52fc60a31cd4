package com.almenex.okhttp.call;

import com.almenex.okhttp.HttpManager;
import com.almenex.okhttp.callback.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Sends its request asynchronously; the callback hears onBefore on the calling thread and the
 * rest on the main thread.
 */
public class RequestCall {

    private final BaseCall request;
    private Call call;

    RequestCall(BaseCall request) {
        this.request = request;
    }

    public BaseCall getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void enqueue(HttpCallback callback, Class responseType) {
        HttpManager manager = HttpManager.getInstance();
        Request okRequest = request.createRequest();
        call = manager.getClient().newCall(okRequest);
        if (callback != null) {
            callback.onBefore(okRequest, request.getId());
        }
        manager.enqueue(this, callback, responseType);
    }

    /**
     * Asynchronous as enqueue: its callers run on the main thread.
     */
    public void execute(HttpCallback callback, Class responseType) {
        enqueue(callback, responseType);
    }

    /**
     * Sends with no result class, so the callback gets the body as a String.
     */
    public void setCallback(HttpCallback callback) {
        enqueue(callback, null);
    }
}
