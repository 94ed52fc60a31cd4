package com.almenex.okhttp.request;

import com.almenex.okhttp.call.PostCall;
import com.almenex.okhttp.call.RequestCall;

import okhttp3.ae;

/**
 * content and body both go to PostCall unchanged; setting one does not clear the other.
 */
public class PostRequest extends RequestBuilder<PostRequest> {

    private String content;
    private ae body;

    public PostRequest(){}

    public PostRequest content(String content){
        this.content = content;
        return this;
    }

    public PostRequest body(ae requestBody){
        this.body = requestBody;
        return this;
    }

    public RequestCall build() {
        return new PostCall(url, tag, headers, params, content, body,requestId).build();
    }

}
