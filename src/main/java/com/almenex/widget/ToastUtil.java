package com.almenex.widget;

import android.content.Context;

import com.almenex.util.AppUtils;

public class ToastUtil {

    public static void show(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        AppUtils.showToast(context, resId);
    }

    public static void showHttpError(Context context) {
        show(context, "网络异常，请检查网络后重试");
    }
}
