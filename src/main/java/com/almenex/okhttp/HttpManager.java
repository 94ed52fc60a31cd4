/*
 * Holds one OkHttpClient and a CallbackExecutor, starts asynchronous calls and routes their
 * outcomes back to callers. enqueue wraps the caller's HttpCallback in a ResponseCallback. That
 * class then calls sendSuccessCallback or sendFailCallback, which post a ResponseRunnable or an
 * ErrorRunnable to the executor, so the HttpCallback methods run there and not on OkHttp's worker
 * thread. The static get, post and download methods only create new builders.
 */
package com.almenex.okhttp;

import com.almenex.okhttp.call.RequestCall;
import com.almenex.okhttp.callback.HttpCallback;
import com.almenex.okhttp.request.GetRequest;
import com.almenex.okhttp.request.GetRequestBuilder;
import com.almenex.okhttp.request.PostRequest;
import com.almenex.okhttp.util.CallbackExecutor;

import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built manager to other threads.
     */
    private static volatile HttpManager instance;
    private OkHttpClient client;
    private CallbackExecutor executor;

    public HttpManager(OkHttpClient client) {
        if (client == null) {
            this.client = new OkHttpClient();
        } else {
            this.client = client;
        }
        this.executor = CallbackExecutor.getInstance();
    }

    /**
     * The client argument matters only on the first call, the one that creates the instance; later
     * calls return that instance and ignore their argument. getInstance() passes null, so if it
     * runs first the manager uses a default OkHttpClient.
     */
    public static HttpManager getInstance(OkHttpClient client) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(client);
                }
            }
        }
        return instance;
    }

    public static HttpManager getInstance() {
        return getInstance(null);
    }

    public Executor getCallbackExecutor() {
        return executor.getExecutor();
    }

    public OkHttpClient getClient() {
        return client;
    }


    public static GetRequest get() {
        return new GetRequest();
    }

    public static PostRequest post() {
        return new PostRequest();
    }

    public static GetRequestBuilder download() {
        return new GetRequestBuilder();
    }

    public void enqueue(RequestCall call, HttpCallback callback,Class responseType) {
        // A null callback is replaced with CALLBACK_DEFAULT, so ResponseCallback can call
        // validateReponse and parseNetworkResponse without null checks.
        if (callback == null) callback = HttpCallback.CALLBACK_DEFAULT;
        // The request id is read from the built request and passed through every later callback,
        // so a callback shared by several requests can tell their results apart.
        final int requestId = call.getRequest().getId();
        call.getCall().enqueue(new ResponseCallback(this, callback, requestId,responseType));
    }

    public void sendFailCallback(final Call call, final Exception e, final HttpCallback callback,final int requestId) {
        // With a null callback nothing is posted, and the failure goes unreported.
        if (callback != null) {
            executor.execute(new ErrorRunnable(this, callback, call, e, requestId));
        }
    }

    public void sendSuccessCallback(final Object response, final HttpCallback callback,final int requestId) {
        if (callback != null) {
            executor.execute(new ResponseRunnable(this, callback, response, requestId));
        }
    }

}
