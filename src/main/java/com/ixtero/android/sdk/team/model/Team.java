/*
 * Read-only view of a team: its identity and creation data, member count, text fields, an
 * extension string and a local map, four permission modes, and two flags for the current account,
 * membership and muted alerts. getLocalExtension may return null, so callers test for it before
 * reading entries.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;

import java.util.Map;

public interface Team {
   String getId();

   String getName();

   TeamTypeEnum getType();

   String getCreator();

   long getCreateTime();

   int getMemberCount();

   String getIntroduce();

   String getAnnouncement();

   /**
    * A single string, unlike the map that getLocalExtension returns.
    */
   String getExtension();

   /**
    * Extra values kept with the team as a map, or null when there are none.
    */
   Map<String, Object> getLocalExtension();

   VerifyTypeEnum getVerifyType();

   TeamInviteModeEnum getTeamInviteMode();

   TeamBeInviteModeEnum getTeamBeInviteMode();

   TeamUpdateModeEnum getTeamUpdateMode();

   /**
    * Whether the current account is a valid member of the team.
    */
   boolean isMyTeam();

   /**
    * Whether the current account has turned off message alerts for the team.
    */
   boolean mute();
}
