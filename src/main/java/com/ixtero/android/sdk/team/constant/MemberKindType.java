/*
 * Member kind paired with each account in createTeam and addMembers maps; getValue gives the int
 * sent, 0 for User.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Kind of account a team member is; the value is sent as the member's kind type.
 */
public enum MemberKindType {
   User(0);

   private final int value;

   private MemberKindType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
