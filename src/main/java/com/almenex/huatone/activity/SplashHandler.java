package com.almenex.huatone.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;
    private boolean configFetched;
    private boolean navigated;

    SplashHandler(SplashActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SplashActivity.msgNext:
            case SplashActivity.msgCacheChecked:
                // 100 is the timeout after the config, 101 the home version answer: whichever comes first navigates
                removeMessages(SplashActivity.msgNext);
                if (!navigated) {
                    navigated = true;
                    activity.navigateAfterLogin();
                }
                break;
            case SplashActivity.msgHomeReady:
                // sent by the unzip task and again 3 s later from checkHomeCache
                if (!configFetched) {
                    configFetched = true;
                    activity.startTimeMillis = System.currentTimeMillis();
                    activity.fetchGlobalConfig();
                }
                break;
        }
    }
}
