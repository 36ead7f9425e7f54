/*
 * Two-state marker; a switch over it needs only FRIEND and NOT_FRIEND.
 */
package com.ixtero.android.sdk.friend.constant;

/**
 * Relationship of a cached friend entry to the current account.
 */
public enum FriendRelationship {
   FRIEND,
   NOT_FRIEND
}
