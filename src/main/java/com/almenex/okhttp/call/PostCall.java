/*
 * Posts content with the given media type on top of the shared url, tag and headers.
 */
package com.almenex.okhttp.call;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostCall extends BaseCall {

    private final String content;
    private final MediaType mediaType;

    public PostCall(String url, Object tag, Map<String, String> headers, String content, MediaType mediaType, int id) {
        super(url, tag, headers, id);
        this.content = content;
        this.mediaType = mediaType;
    }

    @Override
    Request createRequest() {
        // OkHttp encodes the string as UTF-8 and adds that charset when the media type names none.
        return newRequestBuilder().post(RequestBody.create(mediaType, content)).build();
    }
}
