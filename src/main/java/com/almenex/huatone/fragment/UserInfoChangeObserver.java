/*
 * Refreshes the session list with refreshList(false) whenever user info changes, whichever
 * accounts changed.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.uinfo.UserInfoObservable;

import java.util.List;

class UserInfoChangeObserver implements UserInfoObservable.UserInfoObserver {

    final FMSessionList sessionList;

    UserInfoChangeObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onUserInfoChanged(List<String> accounts) {

        sessionList.refreshList(false);
    }
}
