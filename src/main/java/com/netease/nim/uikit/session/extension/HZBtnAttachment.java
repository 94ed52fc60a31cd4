package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * HZ message with a text and an optional link button, drawn by MsgViewHolderHZBtn. Made from the
 * custom message's data object: {"content": ..., "btnTitle": ..., "btnUrl": ...}.
 */
public class HZBtnAttachment implements MsgAttachment {
    private final String contentStr;
    private final String btnTitleStr;
    private final String btnUrlStr;

    public HZBtnAttachment(JSONObject data) {
        contentStr = data.getString("content");
        btnTitleStr = data.getString("btnTitle");
        btnUrlStr = data.getString("btnUrl");
    }

    public String getContentStr() {
        return contentStr;
    }

    public String getBtnTitleStr() {
        return btnTitleStr;
    }

    public String getBtnUrlStr() {
        return btnUrlStr;
    }
}
