/*
 * Collects the body text and media type, then passes them, with the url, tag, headers and request
 * id it inherits, to a PostCall and returns that call's RequestCall.
 */
package com.almenex.okhttp.request;

import com.almenex.okhttp.call.PostCall;
import com.almenex.okhttp.call.RequestCall;

import okhttp3.MediaType;

/**
 * Posts content as the body, typed by contentType.
 */
public class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {

    private String content;
    private MediaType mediaType;

    public PostRequestBuilder content(String content){
        this.content = content;
        return this;
    }

    public PostRequestBuilder contentType(MediaType mediaType){
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new PostCall(url, tag, headers, content, mediaType, requestId).build();
    }

}
