/*
 * Maps chat room member types to and from their integers, with NORMAL as the fallback.
 */
package com.ixtero.android.sdk.chatroom.constant;

/**
 * Type of a chat room member. A guest is marked by its own flag, so GUEST's value is never sent
 * as a member type.
 */
public enum MemberType {
   NORMAL(0),
   GUEST(-1);

   private final int value;

   private MemberType(int value) {
      this.value = value;
   }

   /**
    * Any unmatched value yields NORMAL, so this never returns null.
    */
   public static MemberType typeOfValue(int value) {
      // For example, 0 gives NORMAL, -1 gives GUEST, and 7 matches nothing and falls through to
      // NORMAL.
      for (MemberType memberType : values()) {
         if (memberType.value == value) {
            return memberType;
         }
      }

      return NORMAL;
   }

   public final int getValue() {
      return this.value;
   }
}
