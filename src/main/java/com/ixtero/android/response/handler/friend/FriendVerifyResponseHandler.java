/*
 * Updates FriendStore once a local add, delete or field-update request has been answered.
 * getRequest recovers the original request so its account can be read. Cases 1, 2 and 3 reply
 * whether or not the call succeeded.
 */
package com.ixtero.android.response.handler.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.friend.FriendVerifyResponse;
import com.ixtero.android.friend.FriendStore;
import com.ixtero.android.response.handler.BaseResponseHandler;
import com.ixtero.android.session.request.friend.FriendAddRequest;
import com.ixtero.android.session.request.friend.FriendDeleteRequest;
import com.ixtero.android.session.request.friend.UpdateFriendFieldRequest;
import com.ixtero.android.sdk.friend.constant.VerifyType;

public final class FriendVerifyResponseHandler extends BaseResponseHandler
{
  public final void onResponse(Response response)
  {
    switch (response.getCid())
    {
    // Unmatched cids return without replying; cid 3 leaves the switch and reaches the update code
    // below it.
    default:
      return;
    case 1:
      FriendVerifyResponse friendAddRes = (FriendVerifyResponse)response;
      FriendAddRequest friendAddReq = (FriendAddRequest)getRequest(friendAddRes);
      // A successful add is stored only when the request's verify type is DIRECT_ADD or 3; for any
      // other type FriendStore is unchanged.
      if ((friendAddRes.isSuccess()) && ((friendAddReq.getVerifyType() == VerifyType.DIRECT_ADD.getValue()) || (friendAddReq.getVerifyType() == 3)))
        FriendStore.addFriend(friendAddReq.getAccount());
      replyRequest(friendAddRes, null);
      return;
    case 2:
      FriendVerifyResponse friendRemoveRes = (FriendVerifyResponse)response;
      if (friendRemoveRes.isSuccess())
        FriendStore.removeFriend(((FriendDeleteRequest)getRequest(friendRemoveRes)).getAccount());
      replyRequest(friendRemoveRes, null);
      return;
    case 3:
    }
    FriendVerifyResponse friendUpdateRes = (FriendVerifyResponse)response;
    if (friendUpdateRes.isSuccess())
      FriendStore.addFriend(((UpdateFriendFieldRequest)getRequest(friendUpdateRes)).getFriendAccount());
    replyRequest(friendUpdateRes, null);
  }
}
