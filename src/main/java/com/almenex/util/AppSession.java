/*
 * Keeps the logged-in account in a static field for the life of the process.
 */
package com.almenex.util;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 当前进程中已登录的云信账号
 */
public class AppSession {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AppSession.account = account;
    }

    public static void clearAccount() {
        account = null;
    }

    /** 默认的状态栏通知配置 */
    public static StatusBarNotificationConfig getNotificationConfig() {
        // A new default config on each call, so changes made by one caller do not reach another.
        return new StatusBarNotificationConfig();
    }
}
