/*
 * Reports whether the activityStack kept on the shared MyApplication instance has no entries.
 */
package com.almenex.util;

import android.app.Activity;

import com.almenex.common.MyApplication;

public class ActivityStackUtils {

    /** MyApplication 记录的界面栈中没有界面 */
    public static boolean isStackEmpty(Activity activity) {
        return MyApplication.getInstance().activityStack.isEmpty();
    }
}
