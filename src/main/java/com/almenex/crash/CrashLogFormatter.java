package com.almenex.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

class CrashLogFormatter {

    /** 第一行 count:N 由 CrashLogWriter 读回累加 */
    static String format(Context context, boolean force, String time, String error, int count) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return "count:" + count + "\n"
                + "time:" + time + "\n"
                + "force:" + force + "\n"
                + "version:" + version + "\n"
                + "device:" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "android:" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
                + "\n" + error;
    }
}
