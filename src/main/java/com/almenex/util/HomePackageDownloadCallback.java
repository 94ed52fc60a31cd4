/*
 * Saves a package downloaded by FileUtils.downloadHomePackage, then records its version and, when
 * asked, flags the package to be unzipped on the next start. Failed calls and non-2xx replies are
 * only logged.
 */
package com.almenex.util;

import android.util.Log;

import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class HomePackageDownloadCallback implements Callback {
    private static final String TAG = "FileUtils";

    final File target;
    final String version;
    final boolean unzipOnNextStart;

    HomePackageDownloadCallback(File target, String version, boolean unzipOnNextStart) {
        this.target = target;
        this.version = version;
        this.unzipOnNextStart = unzipOnNextStart;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.w(TAG, "离线包下载失败: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Try-with-resources closes the body even on the early return.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                Log.w(TAG, "离线包下载失败: " + response.code());
                return;
            }
            // An IOException here leaves onResponse before the preference writes below, so the
            // version is saved only after a full write.
            FileUtils.writeStream(body.byteStream(), target);
        }
        PreferenceUtils.setStringValue(PreferenceUtils.KeyHomeDownloadVersion, version);
        // False leaves an earlier true flag as it was.
        if (unzipOnNextStart) {
            PreferenceUtils.setBooleanValue(PreferenceUtils.KeyIsUnZip, true);
        }
    }
}
