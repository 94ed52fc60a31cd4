/*
 * Copies a message's new status onto the matching recent contact, then schedules a redraw of that
 * single row.
 */
package com.almenex.huatone.fragment;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class MessageStatusObserver implements Observer<IMMessage> {
    final FMSessionList sessionList;

    MessageStatusObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(IMMessage message) {
        updateMessageStatus(message);
    }

    public void updateMessageStatus(IMMessage message) {
        // The bounds check skips a negative result and any index past the end of recentContacts.
        int index = sessionList.indexOfMessage(message.getUuid());
        if (index >= 0 && index < sessionList.recentContacts.size()) {
            RecentContact r = sessionList.recentContacts.get(index);
            r.setMsgStatus(message.getStatus());
            sessionList.postItemChanged(index);
        }
    }
}
