/*
 * Immutable input for FriendService.addFriend. Both fields are final and set only in the
 * constructor, and neither is checked for null.
 */
package com.ixtero.android.sdk.friend.model;

import com.ixtero.android.sdk.friend.constant.VerifyType;

/**
 * The account to add as a friend and how the request is verified.
 */
public class AddFriendData {
   private final String account;

   private final VerifyType verifyType;

   public AddFriendData(String account, VerifyType verifyType) {
      this.account = account;
      this.verifyType = verifyType;
   }

   public String getAccount() {
      return this.account;
   }

   public VerifyType getVerifyType() {
      return this.verifyType;
   }
}
