/*
 * Carries each verify type's int value, read through getValue; only DIRECT_ADD, with value 1, is
 * defined.
 */
package com.ixtero.android.sdk.friend.constant;

/**
 * How a friend request is verified. DIRECT_ADD makes the account a friend at once.
 */
public enum VerifyType {
   DIRECT_ADD(1);

   private final int value;

   private VerifyType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
