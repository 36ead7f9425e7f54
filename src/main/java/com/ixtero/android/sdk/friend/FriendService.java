/*
 * Declares the friend operations of the current account. Calls that reach the server (add, answer
 * a request, delete, update fields, fetch, black list changes, alert settings) return an
 * InvocationFuture. The get and is methods return their lists and booleans directly.
 * updateFriendFields takes a map keyed by FriendFieldEnum, so only the fields that enum lists can
 * be changed.
 */
package com.ixtero.android.sdk.friend;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.friend.constant.FriendFieldEnum;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.Friend;

import java.util.List;
import java.util.Map;

/**
 * Friends, the black list and per-friend message alerts of the current account.
 */
@Api
public interface FriendService {
   InvocationFuture<Void> addFriend(AddFriendData data);

   InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree);

   InvocationFuture<Void> deleteFriend(String account);

   /**
    * Each value must be an instance of its field's FriendFieldEnum.getFieldType().
    */
   InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields);

   InvocationFuture<List<Friend>> fetchFriends();

   List<Friend> getFriends();

   List<String> getFriendAccounts();

   Friend getFriendByAccount(String account);

   boolean isMyFriend(String account);

   InvocationFuture<Void> addToBlackList(String account);

   InvocationFuture<Void> removeFromBlackList(String account);

   List<String> getBlackList();

   boolean isInBlackList(String account);

   InvocationFuture<Void> setMessageNotify(String account, boolean notify);

   boolean isNeedMessageNotify(String account);

   List<String> getMuteList();
}
