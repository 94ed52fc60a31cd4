package com.almenex.okhttp.request;

import android.net.Uri;

import com.almenex.okhttp.call.GetCall;
import com.almenex.okhttp.call.RequestCall;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

    public GetRequestBuilder addParam(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public GetRequestBuilder addParams(String key, String value) {
        return addParam(key, value);
    }

    public RequestCall build() {
        if(params != null){
            url = appendParams(url, params);
        }
        return new GetCall(url, tag, headers, requestId).build();
    }

    /**
     * Returns url unchanged when url is null or the map is null or empty. Otherwise each entry is
     * appended as an encoded query parameter, e.g. "a/b" with {k=v} gives "a/b?k=v".
     */
    protected String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }
}
