/*
 * Immutable wrapper for a single value, the member's team nick, set once in the constructor and
 * only read afterwards.
 */
package com.teldadex.sdk.uikit.team.model;

/**
 * 群成员在界面上显示的资料
 */
public class TeamMemberModel {

    private final String teamNick;

    public TeamMemberModel(String teamNick) {
        this.teamNick = teamNick;
    }

    /**
     * The member's nick in the team, "" when none is set.
     */
    public String getTeamNick() {
        return teamNick;
    }
}
