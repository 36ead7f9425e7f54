/*
 * Applies friend responses from the server to local stores, chosen by the response's cid. cid 5
 * syncs the friend list into FriendCache, stores its version and dispatches a FriendChangedNotify.
 * cid 6 stores user info. cids 101 to 103 add or remove single accounts in FriendStore.
 */
package com.ixtero.android.response.handler.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.friend.FriendAcceptResponse;
import com.ixtero.android.biz.response.friend.FriendListResponse;
import com.ixtero.android.biz.response.friend.FriendNotifyResponse;
import com.ixtero.android.biz.response.friend.FriendRemoveResponse;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.friend.FriendCache;
import com.ixtero.android.friend.FriendInfo;
import com.ixtero.android.friend.FriendStore;
import com.ixtero.android.session.SdkSettings;
import com.ixtero.android.response.handler.BaseResponseHandler;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.userinfo.FriendSettingsStore;
import com.ixtero.android.userinfo.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友响应处理
 */
public final class FriendResponseHandler extends BaseResponseHandler {

	@Override
	public final void onResponse(Response response) {
		// A cid that matches no case does nothing.
		switch (response.getCid()) {
		case 5:
			FriendListResponse friendListRes = (FriendListResponse) response;

			List<FieldUpdateModel> fields = friendListRes.getFriends();

			ArrayList<Friend> friendInfos = new ArrayList<Friend>(
					fields.size());
			ArrayList<Friend> friendsCanAdd = new ArrayList<Friend>();
			ArrayList<String> accountsToDelete = new ArrayList<String>();
			for (FieldUpdateModel field : fields) {
				FriendInfo friendInfo = FriendInfo.fromProto(field);
				friendInfos.add(friendInfo);

				// Type 0 marks a removed friend: its account is listed for deletion, but its info
				// is still saved in the cache along with the others.
				if (friendInfo.getType().intValue() == 0) {
					accountsToDelete.add(friendInfo.getAccount());
				} else {
					friendsCanAdd.add(friendInfo);
				}
			}

			if (friendInfos.size() > 0) {
				FriendCache.saveFriends(friendInfos);
			}

			// The version is stored and the notification dispatched even when the list is empty,
			// in which case both notify lists are empty.
			SdkSettings.setFriendVersion(friendListRes.getVersion());

			EventDispatcher.dispatch(new FriendChangedNotify(friendsCanAdd,
					accountsToDelete));
			break;
		case 6:
			handleFriendList((FriendListResponse) response);
			break;
		case 103: {
			FriendAcceptResponse friendAcceptRes = (FriendAcceptResponse) response;
			if (friendAcceptRes.isSuccess()) {
				FriendStore.addFriend(friendAcceptRes.getFriendAccount());
			}
		}
			break;
		case 102: {
			FriendRemoveResponse friendRemoveRes = (FriendRemoveResponse) response;
			// Unlike the accept case, removal is not gated on isSuccess.
			FriendStore.removeFriend(friendRemoveRes.getAccount());
		}
			break;
		case 101: {
			FriendNotifyResponse friendNotifyRes = (FriendNotifyResponse) response;
			// Only notify types 1 and 3 add an account; other types are ignored.
			if (friendNotifyRes.getType() == 1
					|| friendNotifyRes.getType() == 3) {
				FriendStore.addFriend(friendNotifyRes.getAccount());
			}
		}
			break;
		}
	}

	/**
	 * Builds one UserInfoEntity per entry and records the friend list version, which is a separate
	 * setting from the friend version set for cid 5.
	 */
	private static void handleFriendList(FriendListResponse friendListRes) {
		List<FieldUpdateModel> fields = friendListRes.getFriends();
		ArrayList<UserInfoEntity> userInfos = new ArrayList<UserInfoEntity>(
				fields.size());
		for (FieldUpdateModel field : fields) {
			userInfos.add(UserInfoEntity.fromProto(field));
		}

		if (userInfos.size() > 0) {
			FriendSettingsStore.saveUserInfos(userInfos);
		}

		SdkSettings.setFriendListVersion(friendListRes.getVersion());
	}
}
