package com.almenex.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * onBefore runs before the request is sent; onResponse or onError, then onAfter, on the main thread.
 */
public abstract class HttpCallback<T> {

    public static HttpCallback CALLBACK_DEFAULT = new DefaultCallback();

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * A non-2xx response becomes onError.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract Object parseNetworkResponse(Response response, int id, Class responseType) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
