package com.almenex.huatone.activity;

import com.almenex.imhz.config.UserPreferences;
import com.netease.nimlib.sdk.Observer;

/**
 * Told when the IM data sync after login has completed.
 */
class SyncCompletedObserver implements Observer<Void> {
    final MainActivity activity;

    SyncCompletedObserver(MainActivity context) {
        activity = context;
    }

    @Override
    public void onEvent(Void v) {
        activity.applyPushNoDisturb(UserPreferences.getStatusConfig());
    }
}
