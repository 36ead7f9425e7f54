/*
 * Each constant wraps one int, fixed by the private constructor and read through getValue for the
 * team field model.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Whether an invited account must agree before it joins a team. The value is stored in the team
 * field model.
 */
public enum TeamBeInviteModeEnum {
   ;

   private final int value;

   private TeamBeInviteModeEnum(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
