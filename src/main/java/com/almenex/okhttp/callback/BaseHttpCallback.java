package com.almenex.okhttp.callback;

import com.alibaba.fastjson.JSON;

import okhttp3.Response;

/**
 * Parses the body with fastjson into the class given to enqueue/execute; with none, passes the
 * body text.
 */
public abstract class BaseHttpCallback<T> extends HttpCallback<T> {

    @Override
    public Object parseNetworkResponse(Response response, int id, Class responseType) throws Exception {
        String body = response.body().string();
        return responseType == null ? body : JSON.parseObject(body, responseType);
    }
}
