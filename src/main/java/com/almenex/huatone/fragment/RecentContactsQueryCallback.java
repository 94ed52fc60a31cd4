/*
 * Processes the queried recent-contact list. Team sessions the user no longer belongs to are
 * dropped, and the rest become pendingContacts. Each team session then has its unread messages
 * loaded, and every contact has its history loaded. The fragment finishes loading only if it is
 * attached.
 */
package com.almenex.huatone.fragment;

import com.almenex.util.DebugLog;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Iterator;
import java.util.List;

class RecentContactsQueryCallback extends RequestCallbackWrapper<List<RecentContact>> {

    final FMSessionList sessionList;

    RecentContactsQueryCallback(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents,
                         Throwable exception) {
        handleRecentContacts(code, recents, exception);
    }

    public void handleRecentContacts(int code, List<RecentContact> recents,
                                     Throwable exception) {

        // A failed query or a null list leaves pendingContacts and requesting untouched.
        if (code != ResponseCode.RES_SUCCESS || recents == null) {
            return;
        }
        Iterator<RecentContact> iterator = recents.iterator();
        while (iterator.hasNext()) {
            RecentContact contact = iterator.next();
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                Team team = TeamDataCache.getInstance().getTeamById(contact.getContactId());
                // A team missing from TeamDataCache is kept; only a cached team that is no longer
                // the user's is removed. Removal goes through the iterator so the list can change
                // while looping.
                if (team != null && !team.isMyTeam()) {  // 已不是我的群
                    iterator.remove();//移除
                }
            }
        }

        sessionList.pendingContacts = recents;
        for (RecentContact recent : sessionList.pendingContacts
        ) {
            if (recent.getSessionType() == SessionTypeEnum.Team
            ) {
                sessionList.loadUnreadTeamMessages(recent);
            }
            DebugLog.info("ldd", "queryRecentContacts  群：" + UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            sessionList.loadTeamHistory(recent);
        }
        // requesting is set even when the fragment is detached, but finishLoadingRecent runs only
        // when isAdded() is true.
        sessionList.requesting = true;
        if (sessionList.isAdded())
            sessionList.finishLoadingRecent();
    }
}
