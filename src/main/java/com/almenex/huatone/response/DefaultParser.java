package com.almenex.huatone.response;

/**
 * Default parser implementation. Reads nothing from the response and returns the result unchanged.
 */
public class DefaultParser extends ResponseParser {
    /**
     * Adds no values, so get returns null for every key.
     */
    @Override
    public Result parse(Result result, String json) {
        return result;
    }
}
