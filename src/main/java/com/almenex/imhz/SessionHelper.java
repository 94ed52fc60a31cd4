/*
 * Sets up the app's custom IM messages and opens chats through NimUIKit. init registers
 * HZAttachParser with the NIM message service so custom message payloads become attachment
 * objects, then maps each of the two attachment classes to the view holder that draws it in a
 * chat; the two start methods pass straight to NimUIKit.
 */
package com.almenex.imhz;

import android.content.Context;

import com.almenex.imhz.viewholder.MsgViewHolderHZBtn;
import com.almenex.imhz.viewholder.MsgViewHolderHZBtn2;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nim.uikit.session.extension.HZBtnAttachment2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 打开单聊、群聊，注册华通自定义消息（附件解析和聊天界面的显示）。
 */
public class SessionHelper {

    // Once, when the application starts.
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new HZAttachParser());
        NimUIKit.registerMsgItemViewHolder(HZBtnAttachment.class, MsgViewHolderHZBtn.class);
        NimUIKit.registerMsgItemViewHolder(HZBtnAttachment2.class, MsgViewHolderHZBtn2.class);
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
