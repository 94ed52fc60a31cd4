/*
 * Handles the config-URL response. Error code 1002 asks for a forced update and 1001 logs the user
 * out. Code 1 with a non-empty list stores the URLs, reloads them into the activity, and checks
 * the home cache version for each entry with ID 20.
 */
package com.almenex.huatone.activity;

import com.almenex.entity.ConfigResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.CommonUtils;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import okhttp3.Call;

class ConfigUrlCallback extends BaseHttpCallback {
    final MainActivity activity;

    ConfigUrlCallback(MainActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        ConfigResult result = (ConfigResult) x;
        // A null result, from a failed parse or an empty body, is ignored.
        if (result == null) {
            return;
        }
        // Codes are compared as strings, so the check order decides the branch. Any other code, or
        // 1 with an empty list, changes nothing.
        if ("1002".equals(result.errorCode)) {
            activity.alertForceUpdate(result.errorMessage);
        } else if ("1001".equals(result.errorCode)) {
            activity.alertLoginOut(result.errorMessage);
        } else if ("1".equals(result.errorCode) && !CommonUtils.isCollectionEmpty(result.result)) {
            PreferenceUtils.setConfigUrls(result.result);
            activity.loadConfigUrls();
            for (ConfigUrl configUrl : result.result) {
                // Null entries and entries with blank values are skipped. Each matching entry
                // triggers its own check, so two ID-20 entries check twice.
                if (configUrl != null && 20 == configUrl.ID && !CommonUtils.isTextBlank(configUrl.ConfigValue)) {
                    activity.checkHomeCacheVersion(configUrl);
                }
            }
        }
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
    }
}
