/*
 * One Gson instance is shared by every call; Gson is thread-safe.
 */
package com.almenex.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
