// Stand-in for the IM SDK's MsgService: messages and sessions kept in memory by this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    // chatting account value: no session
    String MSG_CHATTING_ACCOUNT_NONE = "";

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    // an anchor made by MessageBuilder.createEmptyMessage with time 0 reads from the newest message
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    // from the server's history, newest first; persist keeps them in the local history again
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    void deleteRecentContact(RecentContact recent);

    InvocationFuture<Void> deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void updateRecent(RecentContact recent);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    // a session being chatted in counts no unread and posts no notification; "all" (the session list) posts none
    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
