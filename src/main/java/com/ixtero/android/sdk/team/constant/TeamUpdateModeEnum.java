/*
 * Returned by Team.getTeamUpdateMode; getValue gives the int stored in the team field model.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Who may change a team's info. The value is stored in the team field model.
 */
public enum TeamUpdateModeEnum {
   ;

   private final int value;

   private TeamUpdateModeEnum(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
