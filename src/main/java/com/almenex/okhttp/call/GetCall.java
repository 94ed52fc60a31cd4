package com.almenex.okhttp.call;

import java.util.Map;

import okhttp3.Request;

/**
 * The params are already in the url (GetRequestBuilder.build).
 */
public class GetCall extends BaseCall {

    public GetCall(String url, Object tag, Map<String, String> headers, int id) {
        super(url, tag, headers, id);
    }

    @Override
    Request createRequest() {
        return newRequestBuilder().get().build();
    }
}
