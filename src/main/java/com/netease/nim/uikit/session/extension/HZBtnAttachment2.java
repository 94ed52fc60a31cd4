package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * HZ message with a title and an optional text, drawn by MsgViewHolderHZBtn2. Made from the
 * custom message's data object: {"title": ..., "content": ...}.
 */
public class HZBtnAttachment2 implements MsgAttachment {
    private final String titleStr;
    private final String contentStr;

    public HZBtnAttachment2(JSONObject data) {
        titleStr = data.getString("title");
        contentStr = data.getString("content");
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getContentStr() {
        return contentStr;
    }
}
