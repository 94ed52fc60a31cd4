/*
 * Reads and writes two notification settings through PreferenceUtils: a boolean toggle, and the
 * status-bar config kept as fastjson text that is parsed back on each read.
 */
package com.almenex.imhz.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM notification settings: the on/off toggle and the status-bar config.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static boolean getNotificationToggle() {
        // A toggle that was never saved counts as on.
        return PreferenceUtils.getBooleanValue(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * Null until a config has been saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = PreferenceUtils.getStringValue(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // A missing value and an empty string both give null; any other text is parsed into a new
        // config object on each call.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        PreferenceUtils.setStringValue(KEY_STATUS_BAR_NOTIFICATION_CONFIG, JSON.toJSONString(config));
    }
}
