package com.almenex.imhz.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.almenex.common.MyApplication;

/**
 * IM account and token of the logged-in user.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    public static void clearUser() {
        getSharedPreferences().edit().remove(KEY_USER_ACCOUNT).remove(KEY_USER_TOKEN).commit();
    }

    static SharedPreferences getSharedPreferences() {
        return MyApplication.getInstance().getSharedPreferences("imhz", Context.MODE_PRIVATE);
    }
}
