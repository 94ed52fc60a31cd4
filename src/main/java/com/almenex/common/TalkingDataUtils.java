/*
 * Static wrappers that pass their arguments straight to the TCAgent analytics agent, one call
 * each, with no checks or state of their own. Page start and end, events, global key-values, crash
 * reporting and the device id all go through here.
 */
package com.almenex.common;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class TalkingDataUtils {

    /**
     * 设备页面起始位置
     */
    public static void TDonPageStart(Context mContext, String pageName) {
        TCAgent.onPageStart(mContext, pageName);
    }

    /**
     * 设备页面停止位置
     */
    public static void TDonPageEnd(Context mContext, String pageName) {
        TCAgent.onPageEnd(mContext, pageName);
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context mContext) {
        return TCAgent.getDeviceId(mContext);
    }

    /**
     * The three TDEvent overloads report an event by id, then with a label, then with a label and
     * a raw parameter map, each to the matching TCAgent.onEvent overload.
     */
    public static void TDEvent(Context mContext, String eventId) {
        TCAgent.onEvent(mContext, eventId);
    }

    public static void TDEvent(Context mContext, String eventId, String label) {
        TCAgent.onEvent(mContext, eventId, label);
    }

    public static void TDEvent(Context mContext, String eventId, String label, Map params) {
        TCAgent.onEvent(mContext, eventId, label, params);
    }

    /**
     * 全局key-value属性
     */
    public static void TDSetGlobalKV(String key, Object value) {
        TCAgent.setGlobalKV(key, value);
    }

    /**
     * 移除全局key-value属性
     */
    public static void TDSRemoveGlobalKV(String key) {
        TCAgent.removeGlobalKV(key);
    }

    /**
     * 设置是否上报未捕获异常
     *
     * @param enabled 是否开启异常捕获
     */
    public static void TDsetReportUncaughtExceptions(boolean enabled) {
        TCAgent.setReportUncaughtExceptions(enabled);
    }

    /**
     * 主动上报错误
     */
    public static void TDOnError(Activity context, Throwable e) {
        TCAgent.onError(context, e);
    }
}
