/*
 * Turns the JSON of a custom IM message into an attachment. The type field picks HZBtnAttachment
 * for 1 or HZBtnAttachment2 for 2. The data object goes to that attachment's constructor.
 */
package com.almenex.imhz;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nim.uikit.session.extension.HZBtnAttachment2;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息的附件：{"type": 1 或 2, "data": {...}}。Unknown types and bad JSON give no attachment.
 */
class HZAttachParser implements MsgAttachmentParser {
    static final int TYPE_HZ_BTN = 1;
    static final int TYPE_HZ_BTN2 = 2;

    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing "data" gives null, which goes to the constructor as it is.
            JSONObject data = object.getJSONObject("data");
            // getIntValue returns 0 when "type" is missing, so such messages fall to the default
            // case.
            switch (object.getIntValue("type")) {
                case TYPE_HZ_BTN:
                    return new HZBtnAttachment(data);
                case TYPE_HZ_BTN2:
                    return new HZBtnAttachment2(data);
                default:
                    return null;
            }
        } catch (JSONException e) {
            Log.w("HZAttachParser", "bad attachment: " + json, e);
            return null;
        }
    }
}
