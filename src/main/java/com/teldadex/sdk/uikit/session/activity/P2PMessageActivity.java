/*
 * Hosts a one-to-one chat that can also open as a broadcast session, chosen by the boolean
 * isBroadcast extra that the three static launchers write. createMessageFragment reads that extra
 * into the isBroadcast field, which the title lookups then use. Launches carrying an extra_file
 * list send each non-empty path as a P2P image message, 500 ms after onCreate, or at once when the
 * list arrives through onNewIntent. Listener registration, title refresh and the typing indicator
 * work as in the online-service activity, but only P2P notifications pass the filter.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.cache.FriendDataCache;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.teldadex.sdk.uikit.userinfo.UserInfoObservers;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomNotification;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends BaseMessageActivity {
	/**
	 * Read from the launch intent's "isBroadcast" extra, which startBroadcast sets; it decides the
	 * type used for the title and the fragment.
	 */
	private boolean isBroadcast = false;
	private UserInfoObservers.UserInfoChangeListener userInfoObserver;
	/**
	 * Any friend-data change recomputes the title without updating sessionTitle.
	 */
	FriendDataCache.FriendDataListener friendListener = new FriendDataCache.FriendDataListener() {
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) {
			setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.P2P));
		}

		@Override
		public void onDeletedFriends(List<String> accounts) {
			setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.P2P));
		}

		@Override
		public void onAddUserToBlackList(List<String> accounts) {
			setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.P2P));
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> accounts) {
			setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.P2P));
		}
	};

	/**
	 * True from onResume until onStop; custom notifications are ignored at any other time.
	 */
	private boolean resumed = false;
	private String sessionTitle = "";

	/**
	 * Pending restore of the plain title, replaced on each typing notice.
	 */
	Runnable typingRunnable;

	/**
	 * Creates one listener lazily and reuses it, so unobserveUserInfo removes the registered
	 * instance. Only changes that name this account refresh the title.
	 */
	private void observeUserInfo() {
		if (userInfoObserver == null) {
			userInfoObserver = new UserInfoObservers.UserInfoChangeListener() {
				@Override
				public void onUserInfoChanged(List<String> accounts) {
					if (accounts.contains(account)) {
						updateTitle();
					}
				}
			};
		}

		UserInfoHelper.registerObserver(userInfoObserver);
	}

	private void updateTitle() {
		// Broadcast or P2P, depending on the launch's broadcast flag. It is stored so the typing indicator can
		// append its suffix and restore the title.
		sessionTitle = UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.P2P);
		setTitle(sessionTitle);
	}

	private void unobserveUserInfo() {
		if (userInfoObserver != null) {
			UserInfoHelper.unregisterObserver(userInfoObserver);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getStringExtra("account");
		updateTitle();
		setObservers(true);
		// When a file list is present, each non-empty path is sent as an image 500 ms later,
		// posted to a Handler on the thread running onCreate, and null is checked again when the
		// task runs.
		if (extraFiles != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (extraFiles != null) {
						for (int i = 0; i < extraFiles.size(); i++) {
							String path = extraFiles.get(i);
							if (!TextUtils.isEmpty(path)) {
								File file = new File(path);
								// Images are built with the P2P type even when the session opened
								// as a broadcast.
								IMMessage imageMessage = MessageBuilder.createImageMessage(account, SessionTypeEnum.P2P, file, file.getName());
								messageFragment.sendMessage(imageMessage);
							}
						}
					}
				}
			}, 500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setObservers(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A SINGLE_TOP relaunch arrives here. The new intent's file list replaces extraFiles
			// and is sent at once, without the delay used in onCreate, and other extras such as
			// account are not read here.
			extraFiles = intent.getStringArrayListExtra("extra_file");
			if (extraFiles != null) {
				for (int i = 0; i < extraFiles.size(); i++) {
					String path = extraFiles.get(i);
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						IMMessage imageMessage = MessageBuilder.createImageMessage(account, SessionTypeEnum.P2P, file, file.getName());
						messageFragment.sendMessage(imageMessage);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	protected MessageFragment createMessageFragment() {
		Bundle extras = this.getIntent().getExtras();
		// A missing key reads as false, so launches without the extra open as P2P.
		isBroadcast = extras.getBoolean("isBroadcast");
		// The chosen type goes into the fragment's arguments along with the other launch extras.
		if (isBroadcast) {
			extras.putBoolean("isBroadcast", true);
			extras.putSerializable("type", SessionTypeEnum.Broadcast);
		} else {
			extras.putSerializable("type", SessionTypeEnum.P2P);
		}
		MessageFragment fragment = new MessageFragment();
		fragment.setArguments(extras);
		fragment.setContainerId(IdRes.message_fragment_container);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.nim_message_activity;
	}

	@Override
	protected void initViews() {
		ToolbarOptions options = new ToolbarOptions();
		setToolBar(IdRes.toolbar, options);
	}

	/**
	 * 启动聊天界面
	 */
	public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", contactId);
		intent.putExtra("customization", customization);
		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, P2PMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A plain start always opens a P2P session.
		intent.putExtra("isBroadcast", false);
		context.startActivity(intent);
	}

	/**
	 * true registers and false unregisters all three listeners, paired as in onCreate and
	 * onDestroy.
	 */
	private void setObservers(boolean observe) {
		if (observe) {
			observeUserInfo();
		} else {
			unobserveUserInfo();
		}
		UcSTARSDKClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, observe);
		FriendDataCache.getInstance().registerFriendDataChangedObserver(friendListener, observe);
	}

	public static void startWithFiles(Context context, String contactId, SessionCustomization customization, IMMessage anchor, ArrayList<String> extraFiles) {
		Intent intent = new Intent();
		intent.putExtra("account", contactId);
		intent.putExtra("customization", customization);
		intent.putExtra("extra_file", extraFiles);
		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, P2PMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A file-sharing launch always opens as P2P.
		intent.putExtra("isBroadcast", false);
		context.startActivity(intent);
	}

	/**
	 * The caller's flag becomes the isBroadcast extra, so this launcher can open either session
	 * type.
	 */
	public static void startBroadcast(Context context, String contactId, SessionCustomization customization, IMMessage anchor, boolean isBroadcast) {
		Intent intent = new Intent();
		intent.putExtra("account", contactId);
		intent.putExtra("customization", customization);
		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, P2PMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("isBroadcast", isBroadcast);
		context.startActivity(intent);
	}

	Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification notification) {
			// Only P2P notifications for this account pass, so a session opened as broadcast never
			// shows the typing suffix.
			if (!account.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
				return;
			}
			handleCustomNotification(notification);
		}
	};

	/**
	 * id 1 shows the typing suffix until 3000 ms after the latest notice, other ids toast the raw
	 * content, and parse errors are swallowed.
	 */
	protected void handleCustomNotification(CustomNotification notification) {
		if (!resumed) {
			return;
		}
		String content = notification.getContent();
		try {
			JSONObject json = JSON.parseObject(content);
			int id = json.getIntValue("id");
			if (id == 1) { // 正在输入
				if (typingRunnable != null) {
					getHandler().removeCallbacks(typingRunnable);
					typingRunnable = null;
				}
				typingRunnable = new Runnable() {
					@Override
					public void run() {
						setTitle(sessionTitle);
					}
				};
				setTitle(sessionTitle + "(正在输入...)");
				getHandler().postDelayed(typingRunnable, 3000);
			} else {
				Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}
	}
}
