package com.almenex.huatone.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final MainActivity activity;

    ShowViewRunnable(MainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        // The progress stays until the cached data is saved (message 1) or the timeout (message 2).
        activity.progressView.setVisibility(View.VISIBLE);
        if (MainActivity.currentTabType == 1)
            activity.checkTabButton(0);
    }
}
