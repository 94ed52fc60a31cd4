/*
 * Holds the parts every call type shares and builds the OkHttp request from them: subclasses
 * supply createRequest, starting from newRequestBuilder, and build wraps this call in a
 * RequestCall.
 */
package com.almenex.okhttp.call;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * What GetCall and PostCall share: the url, the headers and the request id.
 */
public abstract class BaseCall {

    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final int id;

    BaseCall(String url, Object tag, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    abstract Request createRequest();

    Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            // Headers.of replaces the builder's headers with exactly this map; with a null map no
            // headers are set.
            builder.headers(Headers.of(headers));
        }
        return builder;
    }
}
