/*
 * Base parser for API responses: parseJson creates a fresh Result and hands it, with the raw JSON,
 * to the subclass's parse. Result adds a string-keyed map so parsers can attach typed values, and
 * getResult casts the parsed object back to Result.
 */
package com.almenex.huatone.response;

import android.common.http.RequestItem;

import java.util.HashMap;
import java.util.Map;

public abstract class ResponseParser extends RequestItem {
    public class Result extends RequestItem.ApiResult {
        /**
         * Keys are free-form; get returns null for a key that was never put.
         */
        private Map<String, Object> values = new HashMap<String, Object>();

        public void put(String key, Object value) {
            this.values.put(key, value);
        }

        public Object get(String key) {
            return this.values.get(key);
        }
    }

    public abstract Result parse(Result result, String json);

    public Result getResult() {
        return (Result) getParsedResult();
    }

    @Override
    protected Object parseJson(String json) throws Exception {
        return parse(new Result(), json);
    }
}
