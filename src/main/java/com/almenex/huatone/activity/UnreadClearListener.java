package com.almenex.huatone.activity;

import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * An exploded unread bubble clears its session's unread count. The session list hears of it
 * through its recent-contact observer.
 */
class UnreadClearListener implements DropCover.IDropCompletedListener {
    final MainActivity activity;

    UnreadClearListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Object id, boolean explosive) {
        if (!explosive) {
            return;
        }
        if (id instanceof RecentContact) {
            RecentContact recent = (RecentContact) id;
            NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
        }
    }
}
