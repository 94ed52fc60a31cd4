/*
 * Keeps the session list in step with team changes. Any team update redraws the whole list. When a
 * removed team is no longer the user's, its session is dropped from recentContacts and deleted
 * from the message service along with its chat history, and the list is redrawn.
 */
package com.almenex.huatone.fragment;

import android.util.Log;

import com.almenex.util.AppUtils;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Iterator;
import java.util.List;

class TeamChangeObserver implements TeamDataCache.TeamDataChangedObserver {

    final FMSessionList sessionList;

    TeamChangeObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onUpdateTeams(List<Team> teams) {

        sessionList.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveTeam(Team team) {
        if(AppUtils.debugEnabled) {
            Log.i("imtest", "删除群");
        }
        // If the user still belongs to the team, nothing changes. Otherwise only the first team
        // session with this id is removed, because the loop breaks after it. Removal goes through
        // the iterator so the list can change during the walk.
        if (!team.isMyTeam()) {  //不再是我的群，则删除群会话
            Iterator<RecentContact> iterator = sessionList.recentContacts.iterator();
            while (iterator.hasNext()) {
                RecentContact contact = iterator.next();
                if (contact.getSessionType() == SessionTypeEnum.Team && contact.getContactId().equals(team.getId())) {
                    iterator.remove();
                    NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                    NIMClient.getService(MsgService.class).clearChattingHistory(contact.getContactId(), SessionTypeEnum.Team);
                    break;
                }
            }
            sessionList.adapter.notifyDataSetChanged();
        }

    }


}
