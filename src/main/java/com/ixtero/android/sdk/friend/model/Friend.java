package com.ixtero.android.sdk.friend.model;

/**
 * A friend entry of the current account, as FriendService returns it.
 */
public interface Friend {
}
