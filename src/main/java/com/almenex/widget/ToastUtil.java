package com.almenex.widget;

import android.content.Context;
import android.widget.Toast;

import com.almenex.common.MyApplication;

public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(orApp(context), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(orApp(context), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showHttpError(Context context) {
        show(context, "网络异常，请检查网络后重试");
    }

    /** 界面已销毁时 getActivity() 为 null，改用应用的 Context */
    private static Context orApp(Context context) {
        return context != null ? context : MyApplication.getInstance();
    }
}
