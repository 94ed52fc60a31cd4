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
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                Log.w(TAG, "离线包下载失败: " + response.code());
                return;
            }
            // 先写临时文件，完整下载后再替换，免得下次启动解压到半个包
            File part = new File(target.getPath() + ".part");
            FileUtils.writeStream(body.byteStream(), part);
            if (!part.renameTo(target)) {
                Log.w(TAG, "离线包保存失败: " + target);
                return;
            }
        }
        PreferenceUtils.setStringValue(PreferenceUtils.KeyHomeDownloadVersion, version);
        if (unzipOnNextStart) {
            PreferenceUtils.setBooleanValue(PreferenceUtils.KeyIsUnZip, true);
        }
    }
}
