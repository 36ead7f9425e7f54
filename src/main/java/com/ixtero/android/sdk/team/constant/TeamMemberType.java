/*
 * Returned by TeamMember.getType; the ints 0, 1 and 2 give Normal, Owner and Manager.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Role of a member in a team; the value is sent as the member's type.
 */
public enum TeamMemberType {
   Normal(0),
   Owner(1),
   Manager(2);

   private final int value;

   private TeamMemberType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
