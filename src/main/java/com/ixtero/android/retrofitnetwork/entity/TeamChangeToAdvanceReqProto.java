/*
 * Holds the team id and the asking account; both stay null until their setters run.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v1/team/teamchangetoadvance.
 */
public class TeamChangeToAdvanceReqProto {
    private String teamId;
    private String username;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
