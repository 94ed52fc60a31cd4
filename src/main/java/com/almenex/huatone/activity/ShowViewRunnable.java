package com.almenex.huatone.activity;

import android.view.View;

import com.almenex.common.Constants;

class ShowViewRunnable implements Runnable {
    final MainActivity activity;

    ShowViewRunnable(MainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        // The progress stays until the cached data is saved (message 1) or the timeout (message 2).
        activity.progressView.setVisibility(View.VISIBLE);
        if (MainActivity.currentTabType == Constants.TAB_HOME)
            activity.checkTabButton(0);
    }
}
