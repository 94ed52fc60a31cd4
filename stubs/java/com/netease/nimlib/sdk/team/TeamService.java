// Stand-in for the IM SDK's TeamService: the teams of this account, kept in memory.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;

public interface TeamService {
    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    // null if unknown
    Team queryTeamBlock(String teamId);
}
