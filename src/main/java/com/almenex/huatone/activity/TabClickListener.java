/*
 * Routes header and overlay clicks by view id. The message button hides the home badge before
 * opening the message page. The search button opens the search page. The overlay's download,
 * ignore and close buttons each hide the overlay.
 */
package com.almenex.huatone.activity;

import android.view.View;

import com.almenex.huatone.R;
import com.almenex.util.AppUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

/**
 * Header buttons and the update overlay. A click on the overlay's background is swallowed.
 */
class TabClickListener implements View.OnClickListener {
    final MainActivity activity;

    TabClickListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // Ids with no case, such as the overlay background, are consumed and do nothing.
        switch (v.getId()) {
            case R.id.fm_tab_webview_message_id:
                activity.setHomeBadgeVisible(false);
                AppUtils.startWebView(activity, activity.messageUrl, 1, "消息");
                break;
            case R.id.fm_tab_webview_search_id:
                AppUtils.startWebView(activity, activity.searchUrl, 1, "搜索");
                break;
            case R.id.updateDownloadTV:
                // Hidden before openUpdateUrl, so the overlay is gone whatever that call does.
                activity.updateDialogLayout.setVisibility(View.GONE);
                activity.openUpdateUrl();
                break;
            case R.id.ignoreTV:
                // Stores the shown version so that VersionCheckCallback skips it from then on; a
                // newer version still appears.
                PreferenceUtils.setStringValue(PreferenceUtils.KeyIgnoreAppVersion, activity.latestVersion);
                activity.updateDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.closeTV:
                activity.updateDialogLayout.setVisibility(View.GONE);
                break;
        }
    }
}
