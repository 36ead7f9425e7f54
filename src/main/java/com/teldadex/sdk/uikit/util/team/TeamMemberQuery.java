/*
 * Looks up one member in TeamDataCache and copies only its team nick into a new TeamMemberModel;
 * each call builds a fresh model, so no instance is shared between callers.
 */
package com.teldadex.sdk.uikit.util.team;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.team.model.TeamMemberModel;
import com.ixtero.android.sdk.team.model.TeamMember;

/**
 * 群成员查询
 */
public class TeamMemberQuery {

    /**
     * Reads the member through TeamDataCache; null when the account is not a known member.
     */
    public static TeamMemberModel getMember(String teamId, String account) {
        TeamMember member = TeamDataCache.getInstance().getTeamMember(teamId, account);
        return member == null ? null : new TeamMemberModel(member.getTeamNick());
    }
}
