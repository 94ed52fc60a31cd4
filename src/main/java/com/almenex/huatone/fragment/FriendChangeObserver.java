/*
 * Refreshes the session list whenever friends are added, updated or deleted, or users are added to
 * or removed from the blacklist. The changed accounts are not used, and every event calls
 * refreshList(false).
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.cache.FriendDataCache;

import java.util.List;

class FriendChangeObserver implements FriendDataCache.FriendDataChangedObserver {

    final FMSessionList sessionList;

    FriendChangeObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * 好友,好友资料，黑名单变更
     */
    @Override
    public void onAddedOrUpdatedFriends(List<String> accounts) {

        sessionList.refreshList(false);
    }

    @Override
    public void onDeletedFriends(List<String> accounts) {

        sessionList.refreshList(false);
    }

    @Override
    public void onAddUserToBlackList(List<String> account) {
        sessionList.refreshList(false);
    }

    @Override
    public void onRemoveUserFromBlackList(List<String> account) {

        sessionList.refreshList(false);
    }
}
