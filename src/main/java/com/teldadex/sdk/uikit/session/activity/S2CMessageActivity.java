/*
 * Runs the chat screen for a ServiceOnline session, or a Broadcast session when the static flag is
 * set, around a MessageFragment, keeping the toolbar title in sync with contact data. onCreate
 * sets the title and calls registerObservers(true), which adds the user info, custom notification
 * and friend data observers, and onDestroy removes them again with false. File paths held in
 * extraFiles are sent as image messages: after a 500 ms delay on creation, and at once when a new
 * intent arrives. Custom notifications for this account show a toast only between onResume and
 * onStop.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.cache.FriendDataCache;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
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
import java.util.List;

/**
 * 服务端对客户端会话界面
 */
@Route(path = "/app/S2cMessageActivity")
public class S2CMessageActivity extends BaseMessageActivity {



    /**
     * Static, so it is shared by every instance; it selects Broadcast over ServiceOnline for the
     * title and for the fragment's "type" argument.
     */
    private static boolean isBroadcast = false;
    private DrawerLayout drawerLayout;
    /**
     * True between onResume and onStop; handleCustomNotification drops notifications while it is
     * false.
     */
    private boolean isResumed = false;

    /**
     * Each friend or blacklist event recomputes the title for this session's account, whichever
     * accounts the event lists.
     */
    FriendDataCache.FriendDataListener friendDataListener = new FriendDataCache.FriendDataListener() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            setTitle(UserInfoHelper.getSessionTitle(S2CMessageActivity.this.account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            setTitle(UserInfoHelper.getSessionTitle(S2CMessageActivity.this.account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getSessionTitle(S2CMessageActivity.this.account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getSessionTitle(S2CMessageActivity.this.account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }
    };
    /*
     * 命令消息（对方正在输入）
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications whose session id equals this screen's account and whose type is
            // ServiceOnline get through; in broadcast mode the type must still be ServiceOnline.
            if (!S2CMessageActivity.this.account.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.ServiceOnline) {
                return;
            }
            handleCustomNotification(message);
        }
    };

    /**
     * Called with true in onCreate and false in onDestroy, so every observer is added and removed
     * as a pair.
     */
    private void registerObservers(boolean register) {
        if (register) {
            this.addUserInfoListener();
        } else {
            this.removeUserInfoListener();
        }
        UcSTARSDKClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(customNotificationObserver, register);

        FriendDataCache.getInstance().observeFriendData(friendDataListener, register);

    }

    /**
     * 用户资料变更通知：更新标题
     */
    private UserInfoObservers.UserInfoChangeListener userInfoListener;

    private void addUserInfoListener() {
        // Created once and reused, so a later removal unregisters the same instance that was
        // registered.
        if (this.userInfoListener == null) {
            this.userInfoListener = new UserInfoObservers.UserInfoChangeListener() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Changes to other accounts are ignored; only this session's account refreshes
                    // the title.
                    if (accounts.contains(S2CMessageActivity.this.account)) {
                        S2CMessageActivity.this.updateTitle();
                    }
                }
            };
        }

        UserInfoHelper.registerUserInfoListener(this.userInfoListener);
    }

    private void updateTitle() {
        setTitle(UserInfoHelper.getSessionTitle(this.account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
    }

    private void removeUserInfoListener() {
        // Does nothing if the listener was never created.
        if (this.userInfoListener != null) {
            UserInfoHelper.unregisterUserInfoListener(this.userInfoListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.drawerLayout = (DrawerLayout) this.findViewById(IdRes.drawer_layout);
        this.drawerLayout.setScrimColor(Color.TRANSPARENT); // 去除半透明灰色阴影。

        // The title is set once before the observers are registered, so it shows even if no change
        // event ever arrives.
        this.updateTitle();
        this.registerObservers(true);

        if (this.extraFiles != null) {
            // Posts to a Handler on the current thread. The run method checks the field again
            // because onNewIntent may replace extraFiles before the 500 ms pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (extraFiles != null) {
                        for (int i = 0; i < extraFiles.size(); i++) {
                            String filePath = extraFiles.get(i);
                            // Null or empty paths are skipped; every other path becomes an image
                            // message named after the file's last path segment.
                            if (TextUtils.isEmpty(filePath)) {
                                continue;
                            }
                            File file = new File(filePath);
                            IMMessage message = MessageBuilder.createImageMessage(account, SessionTypeEnum.ServiceOnline, file, file.getName());
                            messageFragment.sendMessage(message);
                        }
                    }
                }
            }, 500);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.registerObservers(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Replaces the list with the new intent's "extra_file" extra and sends its files at
            // once, without the delay used in onCreate.
            this.extraFiles = intent.getStringArrayListExtra("extra_file");
            if (this.extraFiles != null) {
                for (int i = 0; i < this.extraFiles.size(); i++) {
                    String filePath = this.extraFiles.get(i);
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }
                    File file = new File(filePath);
                    IMMessage message = MessageBuilder.createImageMessage(account, SessionTypeEnum.ServiceOnline, file, file.getName());
                    this.messageFragment.sendMessage(message);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so toasts still appear while the screen is paused
        // but visible.
        this.isResumed = false;
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // The launching intent's extras become the fragment's arguments, with "type" added, plus
        // "isBroadcast" in broadcast mode; with no extras the fragment gets null arguments and no
        // type.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (isBroadcast) {
                extras.putBoolean("isBroadcast", true);
                extras.putSerializable("type", SessionTypeEnum.Broadcast);
            } else {
                extras.putSerializable("type", SessionTypeEnum.ServiceOnline);
            }
        }

        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(IdRes.message_fragment_container);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.service_to_client_message_activity;
    }

    @Override
    protected void initViews() {
        ToolbarOptions toolbarOptions = new ToolbarOptions();
        this.setToolBar(IdRes.toolbar, toolbarOptions);
    }

    protected void handleCustomNotification(CustomNotification message) {
        if (!this.isResumed) {
            return;
        }

        String ts = message.getContent();

        try {
            JSONObject json = JSON.parseObject(ts);
            // getIntValue yields 0 when id is absent. For example, {"id":1} shows the long typing
            // toast, while {"id":3} or {} shows a short toast with the raw content. Content that
            // fails to parse reaches the catch, and no toast is shown.
            int id = json.getIntValue("id");

            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, "command: " + ts, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
