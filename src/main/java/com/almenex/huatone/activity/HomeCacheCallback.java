/*
 * Passes the home cache version response on to HomeCacheVersionCallback, together with the config
 * entry it was requested for.
 */
package com.almenex.huatone.activity;

import com.almenex.entity.HomeCacheVersionResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.netease.nim.uikit.hzmodel.ConfigUrl;

import okhttp3.Call;

class HomeCacheCallback extends BaseHttpCallback {
    final MainActivity activity;
    final ConfigUrl configUrl;

    HomeCacheCallback(MainActivity context, ConfigUrl _configUrl) {
        activity = context;
        configUrl = _configUrl;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        // The config entry captured at construction goes with the cast result; a null result is
        // passed on as it is.
        HomeCacheVersionCallback.downloadIfChanged((HomeCacheVersionResult) x, configUrl);
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
    }
}
