// Stand-in for NetEase IM UI kit's RecentContactsCallback: what the session list's owner supplies and is told.
package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    String getDigestOfAttachment(MsgAttachment attachment);

    // null: the adapter shows the message's own text
    String getDigestOfTipMsg(RecentContact recent);
}
