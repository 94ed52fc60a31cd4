/*
 * Application entry. At process start it sets up preferences, the environment, crash handling, the
 * IM kit, the session helper and push, and it publishes itself through getInstance. It keeps a
 * list of open activities: addActivity and removeActivity maintain it, finishAllActivity finishes
 * each one and empties it, and exit does that and then kills the process.
 */
package com.almenex.common;

import android.app.Activity;
import android.app.Application;
import android.common.AppEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.almenex.crash.CrashHandler;
import com.almenex.imhz.SessionHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    private static MyApplication instance;

    /** 已打开的界面，BaseActivity 创建时加入、销毁时移除 */
    public final List<Activity> activityStack = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtils.init(this);
        AppEnvironment.init(this, "huatone");
        CrashHandler.getInstance(this);
        NimUIKit.init(this);
        SessionHelper.init();
        JPushInterface.init(this);
    }

    public void addActivity(Activity activity) {
        // The contains check stops a repeated add from listing the same activity twice.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // 界面 finish 时会回调 removeActivity，所以遍历副本
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Activities that are already finishing are not asked to finish again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared here, whatever the finish callbacks have already removed.
        activityStack.clear();
    }

    public void exit() {
        finishAllActivity();
        // Ends the process right after the finish requests, without waiting for the activities to
        // be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
