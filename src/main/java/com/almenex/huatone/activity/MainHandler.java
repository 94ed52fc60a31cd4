/*
 * Message handler for MainActivity. Messages 1 and 2 both hide the progress view and clear
 * cacheLoadPending, and each cancels queued messages that would repeat that work; message 3
 * reloads the home page. Tab actions run only when currentTabType is TAB_HOME.
 */
package com.almenex.huatone.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.almenex.common.Constants;
import com.almenex.util.AppUtils;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if(AppUtils.debugEnabled)
                    Log.i("imtest","关闭了ID_refresh 什么鬼="+(MainActivity.currentTabType==Constants.TAB_HOME));
                if (activity.progressView.getVisibility() == View.VISIBLE)
                    activity.progressView.setVisibility(View.GONE);
                activity.cacheLoadPending = false;
                // Dropping a queued message 2 stops it from hiding the view again and switching
                // tabs after the home tab has already been shown.
                activity.handler.removeMessages(2);
                if (MainActivity.currentTabType == Constants.TAB_HOME)
                    activity.showHomeTab();
                break;
            case 2:
                if(AppUtils.debugEnabled)
                    Log.i("imtest","关闭了ID_refresh_delay");
                if (activity.progressView.getVisibility() == View.VISIBLE)
                    activity.progressView.setVisibility(View.GONE);
                activity.cacheLoadPending = false;
                activity.handler.removeMessages(2);
                // Both kinds are removed, so neither a late message 1 nor another message 2
                // follows this one.
                activity.handler.removeMessages(1);
                if (MainActivity.currentTabType == Constants.TAB_HOME)
                    activity.checkTabButton(0);
                break;
            case 3:
                if(MainActivity.currentTabType == Constants.TAB_HOME&&activity.homeTab!=null)
                    activity.homeTab.reloadUrl();
                break;
        }
    }
}
