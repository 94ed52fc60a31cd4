/*
 * Handles the result of an anchor-context message query for one recent contact. It scans the
 * returned messages and stops at the first non-system message from a team session that is not yet
 * active. For that message it adds the contact to the session list if it is new, marks the team
 * active and refreshes the list. Each scanned message is logged with its title, content and both
 * checks.
 */
package com.almenex.huatone.fragment;

import com.almenex.util.DebugLog;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class AnchorContextCallback extends RequestCallbackWrapper {
    final FMSessionList sessionList;
    final RecentContact contact;

    AnchorContextCallback(FMSessionList sessionList, RecentContact contact) {
        this.sessionList = sessionList;
        this.contact = contact;
    }

    @Override
    public void onResult(int code, Object obj, Throwable exception) {
        handleAnchorContext(code, (List) obj, exception);
    }

    /**
     * Only a success code with no exception is processed, and any other result leaves the list
     * unchanged. The loop returns at the first qualifying message, so each callback adds at most
     * one contact and runs at most one refresh.
     */
    public void handleAnchorContext(int code, List<IMMessage> items, Throwable exception) {
        if (code == ResponseCode.RES_SUCCESS && exception == null) {

            for (int i = 0; i < items.size(); i++) {
                IMMessage message = items.get(i);
                DebugLog.info("imdd", "loadAnchorContext  消息：" + UserInfoHelper.getUserTitleName(message.getSessionId(), message.getSessionType())
                        + " content=" + message.getContent()
                        + "  isSystemMsg=" + sessionList.isSystemMessage(message) + " isActiveTeam=" + sessionList.isActiveTeamSession(message.getSessionType(), message.getSessionId()));

                //如果有群，但是群不可用了，那么添加到列表中
                if (message.getSessionType() == SessionTypeEnum.Team
                        && !sessionList.isSystemMessage(message)
                        && !sessionList.isActiveTeamSession(message.getSessionType(), message.getSessionId())
                ) {
                    // isNewContact keeps a contact from being added twice. The team is still
                    // activated and the list still refreshed when the contact is already listed.
                    if (sessionList.isNewContact(contact)) {//要去重
                        sessionList.recentContacts.add(contact);
                        DebugLog.info("imdd", "添加群：" + UserInfoHelper.getUserTitleName(message.getSessionId(), message.getSessionType()));
                    }
                    sessionList.activateTeam(message.getSessionId());
                    sessionList.refreshList(true);
                    return;
                }
            }
        }
    }
}
