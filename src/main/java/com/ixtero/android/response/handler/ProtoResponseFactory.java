/*
 * Builds the link's table of reply and push decoders in one eagerly created singleton.
 * bindResponseHandler creates each handler once and passes every decoder class to
 * registorResHandler together with a handler or null. One handler object can serve several
 * classes: friend serves four and message serves two. Calls are grouped by the package of the
 * decoder class, and JsonResponseFactory inherits the whole table. To add a reply, import its
 * class and add one registorResHandler call; any new handler goes among the locals first.
 */
package com.ixtero.android.response.handler;

import com.ixtero.android.avchat.response.AVCreateRoomRes;
import com.ixtero.android.avchat.response.AVJoinRoomRes;
import com.ixtero.android.avchat.response.AVOffRoamingMsgRes;
import com.ixtero.android.avchat.response.AccountListRes;
import com.ixtero.android.avchat.response.AccountUidRes;
import com.ixtero.android.avchat.response.AckRes;
import com.ixtero.android.avchat.response.CallAckRes;
import com.ixtero.android.avchat.response.CallConfigRes;
import com.ixtero.android.avchat.response.CallInvitationRes;
import com.ixtero.android.avchat.response.CallNotifyRes;
import com.ixtero.android.avchat.response.CallStartRes;
import com.ixtero.android.avchat.response.ChatStateRes;
import com.ixtero.android.avchat.response.NetDetectInfoRes;
import com.ixtero.android.avchat.response.RoomInfoRes;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.basic.ItemListResponse;
import com.ixtero.android.biz.response.basic.TextResponse;
import com.ixtero.android.biz.response.contact.ContactListResponse;
import com.ixtero.android.biz.response.contact.IntPairResponse;
import com.ixtero.android.biz.response.friend.FriendAcceptResponse;
import com.ixtero.android.biz.response.friend.FriendListResponse;
import com.ixtero.android.biz.response.friend.FriendNotifyResponse;
import com.ixtero.android.biz.response.friend.FriendRemoveResponse;
import com.ixtero.android.biz.response.friend.FriendVerifyResponse;
import com.ixtero.android.biz.response.group.GroupAdmitItemResponse;
import com.ixtero.android.biz.response.group.GroupAdmitResponse;
import com.ixtero.android.biz.response.group.GroupBanResponse;
import com.ixtero.android.biz.response.group.GroupCommandResponse;
import com.ixtero.android.biz.response.group.GroupDetailResponse;
import com.ixtero.android.biz.response.group.GroupInviteResponse;
import com.ixtero.android.biz.response.group.GroupItemResponse;
import com.ixtero.android.biz.response.group.GroupMemberItemResponse;
import com.ixtero.android.biz.response.group.GroupMembersResponse;
import com.ixtero.android.biz.response.group.GroupMsgPropsResponse;
import com.ixtero.android.biz.response.group.GroupNameResponse;
import com.ixtero.android.biz.response.group.GroupNoticeResponse;
import com.ixtero.android.biz.response.group.GroupOwnerResponse;
import com.ixtero.android.biz.response.group.GroupRecordResponse;
import com.ixtero.android.biz.response.group.GroupTagResponse;
import com.ixtero.android.biz.response.group.GroupTimeResponse;
import com.ixtero.android.biz.response.group.GroupValueResponse;
import com.ixtero.android.biz.response.misc.AccountFlagResponse;
import com.ixtero.android.biz.response.misc.AccountStateResponse;
import com.ixtero.android.biz.response.misc.MemberListResponse;
import com.ixtero.android.biz.response.misc.MemberListTimeResponse;
import com.ixtero.android.biz.response.misc.MemberResponse;
import com.ixtero.android.biz.response.misc.MemberTimeResponse;
import com.ixtero.android.biz.response.misc.SeqResponse;
import com.ixtero.android.biz.response.misc.TimeMemberResponse;
import com.ixtero.android.biz.response.misc.TimestampResponse;
import com.ixtero.android.biz.response.msg.DetailResponse;
import com.ixtero.android.biz.response.msg.EmptyAckResponse;
import com.ixtero.android.biz.response.msg.EmptyResponse;
import com.ixtero.android.biz.response.msg.ExtendedItemResponse;
import com.ixtero.android.biz.response.msg.ItemAltResponse;
import com.ixtero.android.biz.response.msg.ItemBaseResponse;
import com.ixtero.android.biz.response.msg.ItemEchoResponse;
import com.ixtero.android.biz.response.msg.ItemFallbackResponse;
import com.ixtero.android.biz.response.msg.ItemTimeResponse;
import com.ixtero.android.biz.response.msg.MapResponse;
import com.ixtero.android.biz.response.msg.MsgPropsListResponse;
import com.ixtero.android.biz.response.msg.SafeItemResponse;
import com.ixtero.android.biz.response.msg.SessionInfoResponse;
import com.ixtero.android.biz.response.msg.SingleItemResponse;
import com.ixtero.android.biz.response.msg.TimedListResponse;
import com.ixtero.android.biz.response.msg.TitledResponse;
import com.ixtero.android.biz.response.notice.LogoutResponse;
import com.ixtero.android.biz.response.profile.ExtraItemResponse;
import com.ixtero.android.biz.response.profile.MapStatsResponse;
import com.ixtero.android.biz.response.profile.MsgPropsResponse;
import com.ixtero.android.biz.response.profile.ProfileResponse;
import com.ixtero.android.biz.response.profile.PropsListResponse;
import com.ixtero.android.biz.response.profile.UserSettingResponse;
import com.ixtero.android.chatroom.response.ChatRoomKickOutRes;
import com.ixtero.android.chatroom.response.EnterRoomResponse;
import com.ixtero.android.chatroom.response.ExitChatRoomRes;
import com.ixtero.android.chatroom.response.FetchRoomInfoRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersByIdsRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersRes;
import com.ixtero.android.chatroom.response.MarkChatRoomOptionRes;
import com.ixtero.android.chatroom.response.MarkChatRoomTempMuteRes;
import com.ixtero.android.chatroom.response.RoomClosedRes;
import com.ixtero.android.chatroom.response.RoomDropQueueRes;
import com.ixtero.android.chatroom.response.RoomFetchQueueRes;
import com.ixtero.android.chatroom.response.RoomKickMemberRes;
import com.ixtero.android.chatroom.response.RoomMessageRes;
import com.ixtero.android.chatroom.response.RoomPollQueueRes;
import com.ixtero.android.chatroom.response.RoomPullBlackListRes;
import com.ixtero.android.chatroom.response.RoomPullManagerRes;
import com.ixtero.android.chatroom.response.RoomPullMsgHistoryRes;
import com.ixtero.android.chatroom.response.RoomPullMuteListRes;
import com.ixtero.android.chatroom.response.RoomSendMsgAckRes;
import com.ixtero.android.chatroom.response.RoomUpdateQueueRes;
import com.ixtero.android.chatroom.response.UpdateMyRoomRoleRes;
import com.ixtero.android.chatroom.response.UpdateRoomInfoRes;
import com.ixtero.android.link.LinkClient;
import com.ixtero.android.response.handler.blacklist.BlacklistResponseHandler;
import com.ixtero.android.response.handler.friend.FriendResponseHandler;
import com.ixtero.android.response.handler.friend.FriendVerifyResponseHandler;
import com.ixtero.android.response.handler.presence.PresenceHandler;
import com.ixtero.android.response.handler.msg.MessageResponseHandler;
import com.ixtero.android.response.handler.query.RecentContactResponseHandler;
import com.ixtero.android.response.handler.query.ReplyResponseHandler;
import com.ixtero.android.response.handler.serviceonline.ServiceOnlineNotifyHandler;
import com.ixtero.android.response.misc.ByteListResponse;
import com.ixtero.android.response.misc.EmbeddedPacketResponse;
import com.ixtero.android.response.misc.IntStringResponse;
import com.ixtero.android.response.misc.LongResponse;
import com.ixtero.android.response.misc.PresenceListResponse;
import com.ixtero.android.response.misc.PropsResponse;
import com.ixtero.android.response.misc.RoleInfoResponse;
import com.ixtero.android.response.misc.SensitiveWordsHandler;
import com.ixtero.android.response.misc.ServerInfoResponse;
import com.ixtero.android.response.misc.StringListResponse;
import com.ixtero.android.response.misc.StringResponse;

/**
 * The response factory of the link: binds every decoder class to its sid/cid keys, and the
 * decoders that have one to their handler.
 */
public class ProtoResponseFactory extends ResponseFactory {

	/**
	 * Created when the class initializes, so the whole table and every handler below are built at
	 * that moment and last as long as the class.
	 */
	private static final ProtoResponseFactory INSTANCE = new ProtoResponseFactory();

	/**
	 * Protected rather than private so JsonResponseFactory can subclass it. Other code reaches the
	 * shared table through getInstance, and every new instance builds a fresh set of handlers.
	 */
	protected ProtoResponseFactory() {
	}

	/**
	 * Returns the same object on every call. No lazy creation or locking is needed, because the
	 * static initializer has already run.
	 */
	public static ProtoResponseFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Called from the ResponseFactory constructor, before this class's fields are set: the
	 * handlers are created here.
	 */
	@Override
	protected void bindResponseHandler() {
		// Each handler is made once per call and shared by every registration below that names it.
		// A handler that keeps state therefore sees all the reply classes bound to it.
		ResponseHandler blacklist = new BlacklistResponseHandler();
		ResponseHandler recentContact = new RecentContactResponseHandler();
		ResponseHandler reply = new ReplyResponseHandler();
		ResponseHandler sensitiveWords = new SensitiveWordsHandler();
		ResponseHandler friend = new FriendResponseHandler();
		ResponseHandler friendVerify = new FriendVerifyResponseHandler();
		ResponseHandler presence = new PresenceHandler();
		ResponseHandler serviceOnline = new ServiceOnlineNotifyHandler();
		ResponseHandler message = new MessageResponseHandler();
		// This inline handler reads nothing from the response, not even its success flag or code.
		// Any reply decoded as LogoutResponse therefore leads to kickedOut on the shared
		// LinkClient.
		ResponseHandler kickOut = new ResponseHandler() {
			@Override
			public void onResponse(Response response) {
				LinkClient.get().kickedOut();
			}
		};

		// avchat.response
		registorResHandler(AVCreateRoomRes.class, null);
		registorResHandler(AVJoinRoomRes.class, null);
		registorResHandler(AVOffRoamingMsgRes.class, null);
		registorResHandler(AccountListRes.class, null);
		registorResHandler(AccountUidRes.class, null);
		registorResHandler(AckRes.class, null);
		registorResHandler(CallAckRes.class, null);
		registorResHandler(CallConfigRes.class, null);
		registorResHandler(CallInvitationRes.class, null);
		registorResHandler(CallNotifyRes.class, null);
		registorResHandler(CallStartRes.class, null);
		registorResHandler(ChatStateRes.class, null);
		registorResHandler(NetDetectInfoRes.class, null);
		registorResHandler(RoomInfoRes.class, null);
		// biz.response.basic
		registorResHandler(com.ixtero.android.biz.response.basic.AckResponse.class, null);
		// These are the only handled classes in the basic package. Each of recentContact and reply
		// is used by just this one class.
		registorResHandler(ItemListResponse.class, recentContact);
		registorResHandler(TextResponse.class, reply);
		// biz.response.contact
		registorResHandler(ContactListResponse.class, blacklist);
		registorResHandler(IntPairResponse.class, null);
		// biz.response.friend
		registorResHandler(FriendAcceptResponse.class, friend);
		registorResHandler(FriendListResponse.class, friend);
		registorResHandler(FriendNotifyResponse.class, friend);
		registorResHandler(FriendRemoveResponse.class, friend);
		registorResHandler(FriendVerifyResponse.class, friendVerify);
		// biz.response.group
		registorResHandler(GroupAdmitItemResponse.class, null);
		registorResHandler(GroupAdmitResponse.class, null);
		registorResHandler(GroupBanResponse.class, null);
		registorResHandler(GroupCommandResponse.class, null);
		registorResHandler(GroupDetailResponse.class, null);
		registorResHandler(GroupInviteResponse.class, null);
		registorResHandler(GroupItemResponse.class, null);
		registorResHandler(GroupMemberItemResponse.class, null);
		registorResHandler(GroupMembersResponse.class, null);
		registorResHandler(GroupMsgPropsResponse.class, null);
		registorResHandler(GroupNameResponse.class, null);
		registorResHandler(GroupNoticeResponse.class, null);
		registorResHandler(GroupOwnerResponse.class, null);
		registorResHandler(GroupRecordResponse.class, null);
		registorResHandler(GroupTagResponse.class, null);
		registorResHandler(GroupTimeResponse.class, null);
		registorResHandler(GroupValueResponse.class, null);
		// biz.response.misc
		registorResHandler(AccountFlagResponse.class, null);
		registorResHandler(AccountStateResponse.class, null);
		// This is the misc AckResponse, a different class from the basic one above. It is written
		// in full because of the same name clash.
		registorResHandler(com.ixtero.android.biz.response.misc.AckResponse.class, null);
		registorResHandler(MemberListResponse.class, null);
		registorResHandler(MemberListTimeResponse.class, null);
		registorResHandler(MemberResponse.class, null);
		registorResHandler(MemberTimeResponse.class, null);
		registorResHandler(SeqResponse.class, null);
		registorResHandler(TimeMemberResponse.class, null);
		registorResHandler(TimestampResponse.class, null);
		// biz.response.msg
		registorResHandler(DetailResponse.class, null);
		registorResHandler(EmptyAckResponse.class, null);
		registorResHandler(EmptyResponse.class, null);
		// ExtendedItemResponse is the only class bound to the ServiceOnlineNotifyHandler.
		registorResHandler(ExtendedItemResponse.class, serviceOnline);
		registorResHandler(ItemAltResponse.class, null);
		registorResHandler(ItemBaseResponse.class, null);
		registorResHandler(ItemEchoResponse.class, null);
		registorResHandler(ItemFallbackResponse.class, null);
		// This msg ItemResponse must stay the class given to message. MessageResponseHandler casts
		// every response that is not a MsgPropsListResponse to exactly this class, so binding
		// message to any other class would fail with ClassCastException on dispatch.
		registorResHandler(com.ixtero.android.biz.response.msg.ItemResponse.class, message);
		registorResHandler(ItemTimeResponse.class, null);
		registorResHandler(MapResponse.class, null);
		// This is the second class on the same message handler. That handler's instanceof check
		// catches it before the cast, and its whole list goes to MessageCenter.
		registorResHandler(MsgPropsListResponse.class, message);
		registorResHandler(SafeItemResponse.class, null);
		registorResHandler(SessionInfoResponse.class, null);
		registorResHandler(SingleItemResponse.class, null);
		registorResHandler(TimedListResponse.class, null);
		registorResHandler(TitledResponse.class, null);
		// biz.response.notice
		registorResHandler(LogoutResponse.class, kickOut);
		// biz.response.profile
		registorResHandler(ExtraItemResponse.class, null);
		// The profile ItemResponse is a different class from the msg one above and has no handler.
		// Giving it the message handler would break that handler's cast.
		registorResHandler(com.ixtero.android.biz.response.profile.ItemResponse.class, null);
		registorResHandler(MapStatsResponse.class, null);
		registorResHandler(MsgPropsResponse.class, null);
		registorResHandler(ProfileResponse.class, null);
		registorResHandler(PropsListResponse.class, null);
		registorResHandler(UserSettingResponse.class, null);
		// chatroom.response
		registorResHandler(ChatRoomKickOutRes.class, null);
		registorResHandler(EnterRoomResponse.class, null);
		registorResHandler(ExitChatRoomRes.class, null);
		registorResHandler(FetchRoomInfoRes.class, null);
		registorResHandler(FetchRoomMembersByIdsRes.class, null);
		registorResHandler(FetchRoomMembersRes.class, null);
		registorResHandler(MarkChatRoomOptionRes.class, null);
		registorResHandler(MarkChatRoomTempMuteRes.class, null);
		registorResHandler(RoomClosedRes.class, null);
		registorResHandler(RoomDropQueueRes.class, null);
		registorResHandler(RoomFetchQueueRes.class, null);
		registorResHandler(RoomKickMemberRes.class, null);
		registorResHandler(RoomMessageRes.class, null);
		registorResHandler(RoomPollQueueRes.class, null);
		registorResHandler(RoomPullBlackListRes.class, null);
		registorResHandler(RoomPullManagerRes.class, null);
		registorResHandler(RoomPullMsgHistoryRes.class, null);
		registorResHandler(RoomPullMuteListRes.class, null);
		registorResHandler(RoomSendMsgAckRes.class, null);
		registorResHandler(RoomUpdateQueueRes.class, null);
		registorResHandler(UpdateMyRoomRoleRes.class, null);
		registorResHandler(UpdateRoomInfoRes.class, null);
		// response.misc
		registorResHandler(ByteListResponse.class, null);
		registorResHandler(EmbeddedPacketResponse.class, null);
		registorResHandler(IntStringResponse.class, null);
		registorResHandler(LongResponse.class, null);
		// PresenceListResponse is the only class bound to the PresenceHandler.
		registorResHandler(PresenceListResponse.class, presence);
		registorResHandler(PropsResponse.class, null);
		registorResHandler(RoleInfoResponse.class, null);
		registorResHandler(ServerInfoResponse.class, null);
		registorResHandler(StringListResponse.class, null);
		// SensitiveWordsHandler is imported from response.misc rather than from a handler package.
		// StringResponse is the only class bound to it.
		registorResHandler(StringResponse.class, sensitiveWords);
	}
}
