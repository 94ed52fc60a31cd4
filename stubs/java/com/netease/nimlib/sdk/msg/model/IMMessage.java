// Stand-in for the IM SDK's IMMessage: one chat message, kept by the in-memory IM service.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    // the peer account for P2P, the team id for Team
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    MsgStatusEnum getStatus();

    MsgDirectionEnum getDirect();

    // null unless a custom message and a parser is registered
    MsgAttachment getAttachment();

    Map<String, Object> getRemoteExtension();
}
