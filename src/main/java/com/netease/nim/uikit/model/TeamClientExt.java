package com.netease.nim.uikit.model;

/**
 * The app's part of a team's extension field, stored as JSON: whether the team was activated.
 */
public class TeamClientExt {
    public boolean activeTeam;
}
