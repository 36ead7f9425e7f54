/*
 * Returned by Team.getVerifyType; the int from getValue is what the team field model stores.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * How a request to join a team is verified. The value is stored in the team field model.
 */
public enum VerifyTypeEnum {
   ;

   private final int value;

   private VerifyTypeEnum(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
