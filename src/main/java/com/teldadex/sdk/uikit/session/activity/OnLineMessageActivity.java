/*
 * Hosts an online customer-service chat made of a message fragment for the conversation and a
 * right-side drawer holding a menu fragment, whose choices open a contact selector to invite or
 * transfer an agent. The selector's result comes back in onActivityResult, which asks the user to
 * confirm and then sends an invite or transfer request to the service-online service, reporting
 * failures with toasts. onCreate registers user-info, custom-notification and friend-data
 * listeners that keep the title current, and onDestroy removes them. Custom notifications for this
 * session add a temporary typing suffix to the title, but only while the resumed flag is true;
 * onResume sets it and onStop clears it.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.FriendDataCache;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.contact.option.ContactOptionFactory;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.session.fragment.MessageMenuFragment;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.teldadex.sdk.uikit.userinfo.UserInfoObservers;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomNotification;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.serviceonline.CooperateInfoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服会话窗口
 */
public class OnLineMessageActivity extends BaseMessageActivity {

    /**
     * Static, so every instance shares it. start sets it to false before each launch, and the
     * title lookups use the Broadcast type only when it is true, otherwise ServiceOnline.
     */
    private static boolean isBroadcast = false;

    private DrawerLayout drawerLayout;
    /**
     * Holds the transaction that places the menu fragment; onCreate commits it at once.
     */
    private FragmentTransaction transaction;
    private MessageMenuFragment menuFragment;

    /**
     * Created lazily by observeUserInfo and then kept, so the instance passed to
     * unregisterObserver is the same one that was registered.
     */
    private UserInfoObservers.UserInfoChangeListener userInfoObserver;

    /**
     * Every friend-data event recomputes the title the same way, whichever accounts changed.
     * Unlike updateTitle, it does not store the result in sessionTitle, so a later
     * typing-indicator restore uses the value from the last updateTitle.
     */
    FriendDataCache.FriendDataListener friendListener = new FriendDataCache.FriendDataListener() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline));
        }
    };

    /**
     * True between onResume and onStop, and handleCustomNotification ignores notifications while
     * it is false; onPause does not clear it, so a paused but not stopped window still reacts.
     */
    private boolean resumed = false;
    /**
     * Last title computed by updateTitle; the typing indicator appends its suffix to this value
     * and later restores it.
     */
    private String sessionTitle = "";

    /**
     * Pending title restore for the typing indicator, kept so a newer typing notice can cancel it
     * before posting its own.
     */
    Runnable typingRunnable;

    /**
     * Refreshes the title only for changes whose account list includes this session's account.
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

    /**
     * Stores the title before showing it, so the typing indicator has a base to decorate and to
     * restore.
     */
    private void updateTitle() {
        sessionTitle = UserInfoHelper.getUserTitleName(account, isBroadcast ? SessionTypeEnum.Broadcast : SessionTypeEnum.ServiceOnline);
        setTitle(sessionTitle);
    }

    private void unobserveUserInfo() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * Maps a drawer choice to a contact selector: 0 (invite) uses request code 2 and 1 (transfer)
     * uses request code 4, and the selector options differ only in the boolean flag. The drawer is
     * closed for any value, including ones that match no case.
     */
    public void onDrawerItemSelected(int which) {
        switch (which) {
            case 1: // 转移坐席
                UiKitHelper.openContactSelector(OnLineMessageActivity.this,
                        ContactOptionFactory.getContactSelectOption(null, 50, false), 4);
                break;
            case 0: // 邀请坐席
                UiKitHelper.openContactSelector(OnLineMessageActivity.this,
                        ContactOptionFactory.getContactSelectOption(null, 50, true), 2);
                break;
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Acts only on RESULT_OK results with request code 2 or 4; any other result, and an empty or
     * missing selection, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // Uses only the first selected account as the target, even when the selector
                // returns several.
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected != null && !selected.isEmpty()) {
                    // The request carries the chosen agent plus this session's account as its
                    // session id.
                    final CooperateInfoImpl cooperateInfo = new CooperateInfoImpl();
                    cooperateInfo.setToUsername(selected.get(0));
                    cooperateInfo.setSessionId(account);
                    // Nothing is sent until the user confirms; cancelling does nothing.
                    DialogHelper.createOkCancelDialog(this, null, "您确定邀请吗", false, new DialogHelper.ConfirmListener() {
                        @Override
                        public void doOkAction() {
                            UcSTARSDKClient.getService(ServiceOnlineService.class)
                                    .inviteAgentApply(cooperateInfo)
                                    .setCallback(new RequestCallback<SessionResponse>() {
                                        @Override
                                        public void onSuccess(SessionResponse response) {
                                            // A null response counts as failure. Code 0 is success
                                            // and shows nothing, while any other code shows the
                                            // server message, or a generic retry text when that
                                            // message is empty.
                                            if (response == null) {
                                                Toast.makeText(OnLineMessageActivity.this, "提示:邀请坐席请求失败！",
                                                        Toast.LENGTH_SHORT).show();
                                            } else if (response.getCode() != 0) {
                                                if (TextUtils.isEmpty(response.getMsg())) {
                                                    Toast.makeText(OnLineMessageActivity.this, "服务有问题,请重试",
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(OnLineMessageActivity.this, "提示:" + response.getMsg(),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            Toast.makeText(OnLineMessageActivity.this, "提示:邀请坐席请求失败！",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            Toast.makeText(OnLineMessageActivity.this, "提示:邀请坐席请求失败",
                                                    Toast.LENGTH_SHORT).show();
                                            LogWrapper.debug("ServiceOnline", "transferAgentApply Exception " + exception.getMessage());
                                        }
                                    });
                        }

                        @Override
                        public void doCancelAction() {
                        }
                    }).show();
                }
            } else if (requestCode == 4) {
                // Same flow as the invite branch, but calls transferAgentApply and uses transfer
                // wording in its prompts.
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected != null && !selected.isEmpty()) {
                    final CooperateInfoImpl cooperateInfo = new CooperateInfoImpl();
                    cooperateInfo.setToUsername(selected.get(0));
                    cooperateInfo.setSessionId(account);
                    DialogHelper.createOkCancelDialog(this, null, "您确定转移吗", false, new DialogHelper.ConfirmListener() {
                        @Override
                        public void doOkAction() {
                            UcSTARSDKClient.getService(ServiceOnlineService.class)
                                    .transferAgentApply(cooperateInfo)
                                    .setCallback(new RequestCallback<SessionResponse>() {
                                        @Override
                                        public void onSuccess(SessionResponse response) {
                                            if (response == null) {
                                                Toast.makeText(OnLineMessageActivity.this, "提示:转移坐席请求失败！",
                                                        Toast.LENGTH_SHORT).show();
                                            } else if (response.getCode() != 0) {
                                                if (TextUtils.isEmpty(response.getMsg())) {
                                                    Toast.makeText(OnLineMessageActivity.this, "服务有问题,请重试",
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(OnLineMessageActivity.this, "提示:" + response.getMsg(),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            Toast.makeText(OnLineMessageActivity.this, "提示:转移坐席请求失败！",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            Toast.makeText(OnLineMessageActivity.this, "提示:转移坐席请求失败",
                                                    Toast.LENGTH_SHORT).show();
                                            LogWrapper.debug("ServiceOnline", "transferAgentApply Exception " + exception.getMessage());
                                        }
                                    });
                        }

                        @Override
                        public void doCancelAction() {
                        }
                    }).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerLayout = (DrawerLayout) findViewById(IdRes.drawer_layout);
        // A transparent scrim leaves the chat undimmed behind the open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        transaction = getSupportFragmentManager().beginTransaction();
        menuFragment = new MessageMenuFragment();
        // Places the menu fragment in the content_fragment container. commit only schedules the
        // change, so the fragment is not yet attached when onCreate continues.
        transaction.replace(IdRes.content_fragment, menuFragment).commit();

        // Computes the title before the listeners are registered, so sessionTitle is set before
        // any listener or notification can use it.
        updateTitle();
        setObservers(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same three listeners that onCreate registered.
        setObservers(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        // Reuses the launch intent's extras (account, customization and the optional anchor from
        // start) and adds the ServiceOnline type before handing the bundle to the fragment.
        Bundle extras = this.getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.ServiceOnline);

        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(IdRes.message_fragment_container);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.nim_online_message_activity;
    }

    @Override
    protected void initViews() {
        ToolbarOptions options = new ToolbarOptions();
        setToolBar(IdRes.toolbar, options);
    }

    public void initFromIntent() {
        // Opens the right-hand menu drawer.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 启动聊天界面
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        // With FLAG_ACTIVITY_SINGLE_TOP, a launch while this activity is already on top goes to
        // onNewIntent, which here only calls super.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, OnLineMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Resets the shared static flag, so the new window titles itself with the ServiceOnline
        // type.
        isBroadcast = false;
        context.startActivity(intent);
    }

    /**
     * true registers and false unregisters the user-info, custom-notification and friend-data
     * listeners, so calls must pair up as they do in onCreate and onDestroy.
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

    Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Drops notifications for other sessions and for any session type other than
            // ServiceOnline.
            if (!account.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.ServiceOnline) {
                return;
            }
            handleCustomNotification(notification);
        }
    };

    /**
     * Parses the content as JSON. id 1 means the other side is typing; any other id, including a
     * missing one (getIntValue reads that as 0), shows the raw content in a toast.
     */
    protected void handleCustomNotification(CustomNotification notification) {
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        // Any parse or lookup exception is swallowed, so malformed content changes neither the
        // title nor shows a toast.
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) { // 正在输入
                // Cancelling the old restore keeps the suffix until 3000 ms after the latest
                // notice. For example, notices at 0 ms and 2000 ms keep the suffix until 5000 ms,
                // not 3000 ms.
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
