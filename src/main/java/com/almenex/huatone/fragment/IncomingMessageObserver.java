/*
 * Marks team sessions active as new messages arrive. For each message in the batch that is not a
 * system message and belongs to a team session not yet active, the team is activated. Other
 * messages are only logged, and the list is not refreshed here.
 */
package com.almenex.huatone.fragment;

import com.almenex.util.DebugLog;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 新消息到来
 */
class IncomingMessageObserver implements Observer<List<IMMessage>> {

    final FMSessionList sessionList;

    IncomingMessageObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        handleMessages(messages);
    }

    public void handleMessages(List<IMMessage> messages) {
        // Null or empty batches return before any logging.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (int i = 0; i < messages.size(); i++) {
            IMMessage msg = messages.get(i);
            DebugLog.info("imtest", "消息来了 content=" + msg.getContent());

            // Non-team sessions can pass both checks but are then left alone by the session-type
            // test.
            if (!sessionList.isActiveTeamSession(msg.getSessionType(), msg.getSessionId())
                    && !sessionList.isSystemMessage(msg)) {
                // 刷新Team状态
                if (msg.getSessionType() == SessionTypeEnum.Team) {
                    sessionList.activateTeam(msg.getSessionId());
                }
            }

        }

    }
}
