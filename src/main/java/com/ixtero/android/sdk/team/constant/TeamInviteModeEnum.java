/*
 * Returned by Team.getTeamInviteMode; getValue gives the stored int, 1 for All.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Who may invite others into a team. With All, every member may.
 */
public enum TeamInviteModeEnum {
   All(1);

   private final int value;

   private TeamInviteModeEnum(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
