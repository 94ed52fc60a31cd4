/*
 * Builds the text of one crash log entry from the device, app and error details.
 */
package com.almenex.crash;

import android.content.Context;
import android.os.Build;

import com.almenex.util.AppUtils;

class CrashLogFormatter {

    /** 第一行 count:N 由 CrashLogWriter 读回累加 */
    static String format(Context context, boolean force, String time, String error, int count) {
        // With count 3 and force true, the text starts "count:3", then time, "force:true",
        // version, device and android lines, one per line. A blank line follows, and then the
        // error text.
        return "count:" + count + "\n"
                + "time:" + time + "\n"
                + "force:" + force + "\n"
                + "version:" + AppUtils.getAppVersionName(context) + "\n"
                + "device:" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "android:" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
                + "\n" + error;
    }
}
