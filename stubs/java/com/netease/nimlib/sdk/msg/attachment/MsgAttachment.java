// Stand-in for the IM SDK's MsgAttachment: the payload of a custom message, made by a MsgAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
