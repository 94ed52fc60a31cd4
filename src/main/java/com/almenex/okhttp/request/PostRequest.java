package com.almenex.okhttp.request;

/**
 * The earlier name of PostRequestBuilder, which holds the whole POST builder.
 */
public class PostRequest extends PostRequestBuilder {
}
