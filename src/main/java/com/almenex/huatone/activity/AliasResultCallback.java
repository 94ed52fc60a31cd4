/*
 * Logs the result code and alias of a JPush alias request under the "JPush" tag. Nothing else is
 * done with the result.
 */
package com.almenex.huatone.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {
    final MainActivity activity;

    AliasResultCallback(MainActivity context) {
        activity = context;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.i("JPush", "setAlias " + alias + " code=" + code);
    }
}
