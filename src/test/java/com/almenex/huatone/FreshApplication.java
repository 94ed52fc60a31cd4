package com.almenex.huatone;

import com.almenex.common.MyApplication;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.activity.SplashActivity;
import com.almenex.imhz.LoginHelper;
import com.almenex.imhz.reminder.ReminderManager;
import com.almenex.util.AppUtils;
import com.almenex.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nimlib.sdk.ImServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The app as a new process starts it (robolectric.properties names it): Robolectric keeps static fields from
 * test to test, so what a new process would not have is cleared before the app's own onCreate.
 */
public class FreshApplication extends MyApplication {

    @Override
    public void onCreate() {
        ImServer.reset();
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "settings", null);
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "editor", null);
        PreferenceUtils.configUrls = null;
        ReflectionHelpers.setStaticField(SplashActivity.class, "isFirstLaunch", true);
        MainActivity.isForeground = false;
        ReflectionHelpers.setStaticField(MainActivity.class, "currentTabType", 1);
        ReflectionHelpers.setStaticField(ReminderManager.class, "instance", null);
        // Glide and its disk cache keep the folders of the first app they saw
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        AppUtils.clearHeadObject();
        AppUtils.setLastClickTime(0L);
        FileUtils.deleteRecursively(new File(FileUtils.defaultDir));
        super.onCreate();
        // not yet logged in to IM
        LoginHelper.logout();
    }
}
