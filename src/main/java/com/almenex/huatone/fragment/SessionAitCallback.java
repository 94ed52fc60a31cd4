/*
 * Handles the reply to a history query for one recent contact. On success it puts the triggering
 * message in front of the returned messages and gathers the ones AitHelper counts as @ messages.
 * If any are found, it marks the contact as @-ed and asks the session list to refresh its empty
 * view. Failed replies, and replies with no @ messages, change nothing.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.recent.AitHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 后台同步@消息后同步会话列表云端历史@消息
 */
class SessionAitCallback extends RequestCallbackWrapper<List<IMMessage>> {
    final FMSessionList sessionList;
    final IMMessage message;
    final RecentContact contact;

    SessionAitCallback(FMSessionList sessionList, IMMessage message, RecentContact contact) {
        this.sessionList = sessionList;
        this.message = message;
        this.contact = contact;
    }

    @Override
    public void onResult(int code, List<IMMessage> result, Throwable exception) {
        handleAitMessages(code, result, exception);
    }

    public void handleAitMessages(int code, List<IMMessage> result, Throwable exception) {
        if (code == ResponseCode.RES_SUCCESS && result != null) {
            // The list from the callback is changed in place, so the triggering message is checked
            // along with the history.
            result.add(0, message);
            Set<IMMessage> aitMsgSet = null;
            for (IMMessage msg : result) {
                if (AitHelper.isAitMessage(msg)) {
                    // The set is made only when the first @ message turns up, so a null set below
                    // means none were found.
                    if (aitMsgSet == null) {
                        aitMsgSet = new HashSet<>();
                    }

                    aitMsgSet.add(msg);
                }
            }

            if (aitMsgSet != null) {
                AitHelper.setRecentContactAited(contact, aitMsgSet);
                sessionList.refreshEmptyView();
            }
        }
    }
}
