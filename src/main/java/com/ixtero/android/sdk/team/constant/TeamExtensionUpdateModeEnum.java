/*
 * Each constant carries one int, fixed at construction and returned by getValue for storage with
 * the team.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Who may change a team's extension. The value is stored in the team field model.
 */
public enum TeamExtensionUpdateModeEnum {
   ;

   private final int value;

   private TeamExtensionUpdateModeEnum(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
