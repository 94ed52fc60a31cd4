/*
 * Receives recent-contact events for the session list. It forwards the unread total to
 * ReminderManager, opens a team or one-to-one chat when an item is clicked, and supplies digest
 * text for button attachments. Loading completion and tip-message digests get no handling here.
 */
package com.almenex.huatone.fragment;

import com.almenex.imhz.reminder.ReminderManager;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近联系人加载事件监听
 */
class SessionRecentContactsCallback implements RecentContactsCallback {
    final FMSessionList sessionList;

    SessionRecentContactsCallback(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onRecentContactsLoaded() {

    }

    @Override
    public void onUnreadCountChange(int unreadCount) {
        ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
    }

    @Override
    public void onItemClick(RecentContact recent) {
        // 打开Session

        if (recent.getSessionType() == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(sessionList.getActivity(), recent.getContactId());
        } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
            NimUIKit.startP2PSession(sessionList.getActivity(), recent.getContactId());
        }

    }

    @Override
    public String getDigestOfAttachment(MsgAttachment attachment) {
        String msg = null;
        if (attachment != null && attachment instanceof HZBtnAttachment) {
            msg = ((HZBtnAttachment) attachment).getContentStr();
        }

        // Never returns null: a non-button attachment or a null content string both give an empty
        // digest.
        if (msg == null) {
            msg = "";
        }
        return msg;
    }

    @Override
    public String getDigestOfTipMsg(RecentContact recent) {
        return null;
    }
}
