/*
 * Logs the unread count of IM system messages under the "MainActivity" tag.
 */
package com.almenex.huatone.activity;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.Observer;

/**
 * Told the unread count of IM system messages.
 */
class SystemMessageObserver implements Observer<Integer> {
    final MainActivity activity;

    SystemMessageObserver(MainActivity context) {
        activity = context;
    }

    @Override
    public void onEvent(Integer unread) {
        LogUtil.i("MainActivity", "system message unread = " + unread);
    }
}
