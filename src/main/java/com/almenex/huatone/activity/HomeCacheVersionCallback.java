/*
 * Receives the home-page package version for SplashActivity. Each response posts msgCacheChecked
 * first and then, through downloadIfChanged, fetches the package from configUrl.ConfigValue when
 * needed. A failed request posts no message.
 */
package com.almenex.huatone.activity;

import com.almenex.entity.HomeCacheVersionResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.CommonUtils;
import com.almenex.util.FileUtils;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import java.io.File;

import okhttp3.Call;

class HomeCacheVersionCallback extends BaseHttpCallback {
    final SplashActivity activity;
    final ConfigUrl configUrl;

    HomeCacheVersionCallback(SplashActivity context, ConfigUrl _configUrl) {
        activity = context;
        configUrl = _configUrl;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        handleCacheVersionResult((HomeCacheVersionResult) x, requestCode);
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
    }

    public void handleCacheVersionResult(HomeCacheVersionResult result, int requestCode) {
        if (activity.handler != null)
            activity.handler.sendEmptyMessage(SplashActivity.msgCacheChecked);
        downloadIfChanged(result, configUrl);
    }

    /**
     * Downloads only when the server returns a non-blank version and either index.html is missing
     * from oldDir or the version differs from the stored download version. For example, stored "5"
     * with server "6" downloads into newHome.zip, while "6" stored with index.html present does
     * nothing. A null or blank result never downloads.
     */
    static void downloadIfChanged(HomeCacheVersionResult result, ConfigUrl configUrl) {
        if (result != null && !CommonUtils.isTextBlank(result.result)) {
            File indexFile = new File(FileUtils.oldDir + "index.html");
            // 本地页面不存在或版本不同
            if (!indexFile.exists() || !result.result.equals(PreferenceUtils.getStringValue(PreferenceUtils.KeyHomeDownloadVersion, ""))) {
                FileUtils.downloadHomePackage(configUrl.ConfigValue, "newHome.zip", result.result, true);
            }
        }
    }


}
