/*
 * Sends friend-list requests asynchronously. Every public method builds a FriendRetrofitService
 * through api() for the current gateway and this client's name, enqueues one call with the given
 * body and returns before the reply. Callers learn the outcome only through the callback they
 * pass; these methods keep no state and return nothing.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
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
import com.ixtero.android.retrofitnetwork.interfaceservice.FriendRetrofitService;
import com.ixtero.android.session.api.ApiClientProvider;

import retrofit2.Callback;

/**
 * The friend API (v1/friend). Each call is enqueued on the Retrofit of this client at the
 * current API gateway; the callback gets the reply.
 */
public class FriendRetrofitProviderImpl implements ApiClientProvider.Client {

    /**
     * This client name is passed to HttpClient together with the gateway URL to pick the Retrofit,
     * so changing it changes which Retrofit these calls use.
     */
    public static final String NAME = "friend";

    @Override
    public String getClientName() {
        return NAME;
    }

    /**
     * The friend list comes back as FetchFriendsRes in the callback; this class keeps no copy of
     * it.
     */
    public void fetchFriends(FetchFriendsReqProto.FetchFriendsReq body, Callback<FetchFriendsResProto.FetchFriendsRes> callback) {
        api().fetchFriends(body).enqueue(callback);
    }

    /**
     * Invite and kick take separate request types, and each body is sent as given, with no checks
     * here.
     */
    public void friendInviteMember(FriendInviteMemberReqProto.FriendInviteMemberReq body, Callback<FriendInviteMemberResProto.FriendInviteMemberRes> callback) {
        api().friendInviteMember(body).enqueue(callback);
    }

    public void friendKickMember(FriendKickMemberReqProto.FriendKickMemberReq body, Callback<FriendKickMemberResProto.FriendKickMemberRes> callback) {
        api().friendKickMember(body).enqueue(callback);
    }

    /**
     * Alias changes go out as given, and the reply reaches the callback whether the change
     * succeeds or fails.
     */
    public void friendUpdateAlias(FriendUpdateAliasReqProto.FriendUpdateAliasReq body, Callback<FriendUpdateAliasResProto.FriendUpdateAliasRes> callback) {
        api().friendUpdateAlias(body).enqueue(callback);
    }

    /**
     * Closing and opening message notification are separate service methods rather than one
     * toggle, so each change needs the matching method.
     */
    public void friendCloseMsgNotify(FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq body, Callback<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> callback) {
        api().friendCloseMsgNotify(body).enqueue(callback);
    }

    public void friendOpenMsgNotify(FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq body, Callback<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> callback) {
        api().friendOpenMsgNotify(body).enqueue(callback);
    }

    /**
     * Adding to and removing from the blacklist likewise go through their own service methods and
     * reply types.
     */
    public void friendAddToBlackList(FriendAddToBlackListReqProto.FriendAddToBlackListReq body, Callback<FriendAddToBlackListResProto.FriendAddToBlackListRes> callback) {
        api().friendAddToBlackList(body).enqueue(callback);
    }

    public void friendRemoveFromBlackList(FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq body, Callback<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> callback) {
        api().friendRemoveFromBlackList(body).enqueue(callback);
    }

    /**
     * Resolves the gateway URL at call time, so requests issued before and after a gateway change
     * can go to different hosts.
     */
    private static FriendRetrofitService api() {
        return HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), NAME).create(FriendRetrofitService.class);
    }
}
