package android.common;

import android.common.configuration.ConfigurationManager;
import android.common.http.HttpCache;
import android.content.Context;
import android.util.DisplayMetrics;

public class AppEnvironment {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaledDensity;

    /**
     * Must run before DensityUtil, StorageManager or HttpCache are used. It installs CrashReporter
     * first, and that reporter wraps whatever handler was the default at that moment.
     */
    public static void init(Context context, String path) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        ConfigurationManager.init(context);
        StorageManager.init(context, path);
        HttpCache.init(context);
    }
}
