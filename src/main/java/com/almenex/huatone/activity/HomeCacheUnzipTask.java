/*
 * Background job, started from checkHomeCache, that copies the bundled home-page zip out of assets
 * and unpacks it into oldDir. It records "26" as homeCacheDefVer, which is the value
 * checkHomeCache accepts on later launches, then posts msgHomeReady.
 */
package com.almenex.huatone.activity;

import com.almenex.util.FileUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

class HomeCacheUnzipTask implements Runnable {
    final SplashActivity activity;

    HomeCacheUnzipTask(SplashActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        FileUtils.copyAssetZip(activity, "HToneHome.zip");
        FileUtils.unzip(FileUtils.defaultDir + "HToneHome.zip", FileUtils.oldDir);
        PreferenceUtils.setStringValue("homeCacheDefVer", "26");
        if (activity.handler != null)
            activity.handler.sendEmptyMessage(SplashActivity.msgHomeReady);
    }
}
