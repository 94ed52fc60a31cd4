// Stand-in for the IM SDK's Team: a copy of a team as the in-memory IM service knows it.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    String getExtension();

    // false once the team is dismissed or this account left it
    boolean isMyTeam();
}
