/*
 * Serializable record of one account in one team, with its role, mute and join state; getTeamNick
 * gives "" rather than null when no nick is set, so display code tests isEmpty before falling back
 * to getName.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.team.constant.TeamMemberType;

import java.io.Serializable;
import java.util.Map;

public interface TeamMember extends Serializable {
   String getTid();

   String getAccount();

   String getName();

   TeamMemberType getType();

   /**
    * The member's nick within the team, "" when none is set.
    */
   String getTeamNick();

   boolean isInTeam();

   long getJoinTime();

   boolean isMute();

   Map<String, Object> getExtension();
}
