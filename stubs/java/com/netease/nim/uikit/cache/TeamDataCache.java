// Stand-in for NetEase IM UI kit's TeamDataCache: the IM service's teams by id, and observers of their changes.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class TeamDataCache {

    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    public interface TeamMemberDataChangedObserver {
        void onUpdateTeamMember(List<TeamMember> members);

        void onRemoveTeamMember(TeamMember member);
    }

    private static TeamDataCache instance;

    private final Observer<List<Team>> updateObserver = new TeamUpdateObserver(this);
    private final Observer<Team> removeObserver = new TeamRemoveObserver(this);
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }
        return instance;
    }

    /** Null if the IM service knows no such team; a dismissed one answers isMyTeam() false. */
    public Team getTeamById(String teamId) {
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer) {
        if (observer != null && !teamObservers.contains(observer)) {
            teamObservers.add(observer);
        }
        // (again) after a login, which may follow a reset of the IM service; registering twice is harmless
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        service.observeTeamUpdate(updateObserver, true);
        service.observeTeamRemove(removeObserver, true);
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver observer) {
        teamObservers.remove(observer);
    }

    // the IM service reports no member changes, so these observers are neither told nor kept
    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer) {
    }

    public void unregisterTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer) {
    }

    void onUpdateTeams(List<Team> updated) {
        for (TeamDataChangedObserver observer : new ArrayList<>(teamObservers)) {
            observer.onUpdateTeams(updated);
        }
    }

    void onRemoveTeam(Team team) {
        for (TeamDataChangedObserver observer : new ArrayList<>(teamObservers)) {
            observer.onRemoveTeam(team);
        }
    }

    private static class TeamUpdateObserver implements Observer<List<Team>> {
        final TeamDataCache cache;

        TeamUpdateObserver(TeamDataCache cache) {
            this.cache = cache;
        }

        @Override
        public void onEvent(List<Team> teams) {
            cache.onUpdateTeams(teams);
        }
    }

    private static class TeamRemoveObserver implements Observer<Team> {
        final TeamDataCache cache;

        TeamRemoveObserver(TeamDataCache cache) {
            this.cache = cache;
        }

        @Override
        public void onEvent(Team team) {
            cache.onRemoveTeam(team);
        }
    }
}
