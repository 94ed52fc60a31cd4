package com.almenex.okhttp.request;

/**
 * The earlier name of GetRequestBuilder, which holds the whole GET builder.
 */
public class GetRequest extends GetRequestBuilder {
}
