/*
 * Base for fluent request builders. The self-type T lets each setter return the concrete subclass,
 * so chained calls keep that subclass's own methods.
 */
package com.almenex.okhttp.request;

import com.almenex.common.AppConfig;

import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int requestId;

    public T setRequestId(int requestId) {
        this.requestId = requestId;
        return (T) this;
    }

    public T setUrl(String url) {
        // A relative path gets AppConfig.BASE_URL in front, so "user/info" becomes BASE_URL +
        // "user/info". joinUrl skips the prefix and just joins its two arguments as given.
        this.url = AppConfig.BASE_URL + url;
        return (T) this;
    }

    public T url(String url) {
        return setUrl(url);
    }

    public T joinUrl(String url,String joinUrl) {
        this.url = url + joinUrl;
        return (T) this;
    }

    public T setParams(Map<String, String> params) {
        // The caller's map reference is stored, so later changes to that map show up in this
        // builder.
        this.params = params;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }
}
