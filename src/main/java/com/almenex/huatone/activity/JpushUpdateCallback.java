/*
 * Logs the push registration update: the response at info level and a failure at warning level,
 * both under the "JPush" tag.
 */
package com.almenex.huatone.activity;

import android.util.Log;

import com.almenex.okhttp.callback.BaseHttpCallback;

import okhttp3.Call;

class JpushUpdateCallback extends BaseHttpCallback {
    final MainActivity activity;

    JpushUpdateCallback(MainActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        Log.i("JPush", "UpdateJPush: " + x);
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
        Log.w("JPush", "UpdateJPush failed: " + x);
    }
}
