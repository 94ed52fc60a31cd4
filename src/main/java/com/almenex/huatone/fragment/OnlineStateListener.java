/*
 * Redraws the session list's empty view whenever online state changes. The set of changed accounts
 * is not used.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.OnlineStateChangeListener;

import java.util.Set;

class OnlineStateListener implements OnlineStateChangeListener {

    final FMSessionList sessionList;

    OnlineStateListener(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onlineStateChange(Set<String> set) {
        sessionList.refreshEmptyView();
    }
}
