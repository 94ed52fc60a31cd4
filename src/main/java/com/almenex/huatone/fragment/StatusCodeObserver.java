/*
 * Shows IM login and connection status in the session list's status bar. Statuses that won't
 * auto-login either pass kick-outs to onKickedOut or show a login-failed toast and label. Other
 * statuses show a net-broken, connecting or logging-in label. UNLOGIN leaves the bar as it is, and
 * every remaining status hides it.
 */
package com.almenex.huatone.fragment;

import android.view.View;
import android.widget.Toast;

import com.almenex.common.MyApplication;
import com.almenex.huatone.R;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

class StatusCodeObserver implements Observer<StatusCode> {
    final FMSessionList sessionList;

    StatusCodeObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(StatusCode status) {
        handleStatusChanged(status);
    }

    public void handleStatusChanged(StatusCode status) {
        if (status.wontAutoLogin()) {
            // Both kick-out codes go to onKickedOut instead of updating the status bar.
            if (status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT) {
                sessionList.onKickedOut(status);
            } else {
                // The toast uses the application context, so it shows even if the fragment's
                // activity is gone.
                Toast.makeText(MyApplication.getInstance(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                sessionList.statusNotifyBar.setVisibility(View.VISIBLE);
                sessionList.statusDescLabel.setText(R.string.login_failed2);
            }
        } else {
            // 更新连接状态标签
            if (status == StatusCode.NET_BROKEN) {
                sessionList.statusNotifyBar.setVisibility(View.VISIBLE);
                sessionList.statusDescLabel.setText(R.string.net_broken);
            } else if (status == StatusCode.UNLOGIN) {
            } else if (status == StatusCode.CONNECTING) {
                sessionList.statusNotifyBar.setVisibility(View.VISIBLE);
                sessionList.statusDescLabel.setText(R.string.nim_status_connecting);
            } else if (status == StatusCode.LOGINING) {
                sessionList.statusNotifyBar.setVisibility(View.VISIBLE);
                sessionList.statusDescLabel.setText(R.string.nim_status_logining);
            } else {
                // Any status not named above, where auto-login still applies, hides the bar.
                sessionList.statusNotifyBar.setVisibility(View.GONE);
            }
        }
    }
}
