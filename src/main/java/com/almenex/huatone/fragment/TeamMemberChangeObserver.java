/*
 * Redraws the whole session list when team members are updated. Member-removal events are ignored.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

class TeamMemberChangeObserver implements TeamDataCache.TeamMemberDataChangedObserver {
    final FMSessionList sessionList;

    TeamMemberChangeObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onUpdateTeamMember(List<TeamMember> members) {
        sessionList.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveTeamMember(TeamMember member) {

    }
}
