/*
 * Declares eight POST calls under v1/friend: fetching friends, inviting and kicking, updating an
 * alias, turning message notification off and on, and adding to or removing from the blacklist.
 * Each call pairs one request type with its own response type. Retrofit turns each method into an
 * HTTP request whose body is the serialized request object, and returns it as a Call that the
 * caller executes or enqueues.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.FetchFriendsReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasResProto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FriendRetrofitService {

    /**
     * On Android, calling execute() on the main thread throws NetworkOnMainThreadException.
     * enqueue() runs the request off the main thread and delivers the callback on the main thread.
     */
    @POST("v1/friend/fetchfriends")
    Call<FetchFriendsResProto.FetchFriendsRes> fetchFriends(@Body FetchFriendsReqProto.FetchFriendsReq body);

    @POST("v1/friend/friendinvitemember")
    Call<FriendInviteMemberResProto.FriendInviteMemberRes> friendInviteMember(@Body FriendInviteMemberReqProto.FriendInviteMemberReq body);

    @POST("v1/friend/friendkickmember")
    Call<FriendKickMemberResProto.FriendKickMemberRes> friendKickMember(@Body FriendKickMemberReqProto.FriendKickMemberReq body);

    @POST("v1/friend/friendupdatealias")
    Call<FriendUpdateAliasResProto.FriendUpdateAliasRes> friendUpdateAlias(@Body FriendUpdateAliasReqProto.FriendUpdateAliasReq body);

    /**
     * Closing and opening notification are separate endpoints with separate request types rather
     * than one call with a flag, so a toggle has to pick the method that matches the target state.
     */
    @POST("v1/friend/friendclosemsgnotify")
    Call<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> friendCloseMsgNotify(@Body FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq body);

    @POST("v1/friend/friendopenmsgnotify")
    Call<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> friendOpenMsgNotify(@Body FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq body);

    /**
     * A non-2xx reply still reaches the caller as a Response whose body() is null and whose
     * errorBody() holds the server payload. Only transport or decoding failures surface as an
     * exception or through onFailure.
     */
    @POST("v1/friend/friendaddtoblacklist")
    Call<FriendAddToBlackListResProto.FriendAddToBlackListRes> friendAddToBlackList(@Body FriendAddToBlackListReqProto.FriendAddToBlackListReq body);


    @POST("v1/friend/friendremovefromblacklist")
    Call<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> friendRemoveFromBlackList(@Body FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq body);

}
