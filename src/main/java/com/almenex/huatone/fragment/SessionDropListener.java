/*
 * Turns off gesture detection on the session list's item click listener while a drop drag runs,
 * and turns it back on when the drag ends.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.common.ui.drop.DropManager;

/**
 * 会话列表Drop监听
 */
class SessionDropListener implements DropManager.IDropListener {
    final FMSessionList sessionList;

    SessionDropListener(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onDropBegin() {
        sessionList.itemClickListener.setShouldDetectGesture(false);
    }

    @Override
    public void onDropEnd() {
        sessionList.itemClickListener.setShouldDetectGesture(true);
    }
}
