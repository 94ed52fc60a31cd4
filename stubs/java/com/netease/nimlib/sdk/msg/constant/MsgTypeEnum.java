// Stand-in for the IM SDK's MsgTypeEnum: the kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    tip,
    notification,
    // payload is an attachment built by the registered MsgAttachmentParser
    custom
}
