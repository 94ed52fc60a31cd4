/*
 * Logs the result code and tags of a JPush tag request under the "JPush" tag.
 */
package com.almenex.huatone.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagResultCallback implements TagAliasCallback {
    final MainActivity activity;

    TagResultCallback(MainActivity context) {
        activity = context;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.i("JPush", "setTags " + tags + " code=" + code);
    }
}
