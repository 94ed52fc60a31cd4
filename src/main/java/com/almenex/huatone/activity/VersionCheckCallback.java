/*
 * Handles the version check response. Error code 1002 asks for a forced update and 1001 logs the
 * user out. Code 1 may show the update overlay.
 */
package com.almenex.huatone.activity;

import android.text.TextUtils;
import android.view.View;

import com.almenex.entity.CheckVersionResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.AppUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import okhttp3.Call;

/**
 * Shows the update overlay for a version other than this one, unless the user chose to ignore it.
 */
class VersionCheckCallback extends BaseHttpCallback {
    final MainActivity activity;

    VersionCheckCallback(MainActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        CheckVersionResult result = (CheckVersionResult) x;
        if (result == null) {
            return;
        }
        if ("1002".equals(result.errorCode)) {
            activity.alertForceUpdate(result.errorMessage);
        } else if ("1001".equals(result.errorCode)) {
            activity.alertLoginOut(result.errorMessage);
        } else if ("1".equals(result.errorCode) && result.result != null) {
            String version = result.result.androidLatestVersion;
            // The overlay shows only when all three checks pass. With latest "2.1.0", installed
            // "2.0.5" and nothing ignored, it shows. If "2.1.0" is the ignored version, or the
            // installed one, it stays hidden. An empty version never shows it.
            if (!TextUtils.isEmpty(version) && !version.equals(AppUtils.getAppVersionName(activity))
                    && !version.equals(PreferenceUtils.getStringValue(PreferenceUtils.KeyIgnoreAppVersion, ""))) {
                // The version and link are stored before the overlay shows, because its ignore and
                // download buttons use them.
                activity.latestVersion = version;
                activity.updateUrl = result.result.appLinkUrl;
                activity.updateDialogLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
    }
}
