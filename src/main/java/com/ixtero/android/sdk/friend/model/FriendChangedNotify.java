/*
 * Holds the two lists of one change exactly as the constructor received them, with no copy. A
 * caller with nothing of one kind passes an empty list for it.
 */
package com.ixtero.android.sdk.friend.model;

import java.util.List;

/**
 * One change of the friend list: friends added or updated, and accounts no longer friends.
 */
public class FriendChangedNotify {
   private final List<Friend> addedOrUpdatedFriends;

   private final List<String> deletedFriends;

   public FriendChangedNotify(List<Friend> addedOrUpdatedFriends, List<String> deletedFriends) {
      this.addedOrUpdatedFriends = addedOrUpdatedFriends;
      this.deletedFriends = deletedFriends;
   }
}
