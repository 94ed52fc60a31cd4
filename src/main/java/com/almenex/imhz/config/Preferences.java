/*
 * Writes the IM account and token through PreferenceUtils under the keys "account" and "token";
 * clearUser stores null under both through the same two setters.
 */
package com.almenex.imhz.config;

import com.netease.nim.uikit.hzmodel.PreferenceUtils;

/**
 * IM account and token of the logged-in user.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        PreferenceUtils.setStringValue(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        PreferenceUtils.setStringValue(KEY_USER_TOKEN, token);
    }

    public static void clearUser() {
        saveUserAccount(null);
        saveUserToken(null);
    }
}
