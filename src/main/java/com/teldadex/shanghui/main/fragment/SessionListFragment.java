/*
 * Shows the recent-session tab by adding a RecentContactsFragment to the host activity and placing
 * two banners around it: a disconnect banner and a multi-device banner, both driven by SDK auth
 * observers. onInit finds the views, registers the observers, adds the list fragment and
 * subscribes to login-state changes, and onDestroy removes the same registrations. Each login
 * status event either updates the banner, shows a blocking error dialog, or logs the user out
 * through kickOut and navigateToLogin. Tapping the current tab smooth-scrolls through sessions
 * with unread messages in turn, and item taps are routed to SessionHelper by session type.
 */
package com.teldadex.shanghui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.RecentContactsFragment;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.support.util.log.LogUtil;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.home.TodoCountFetcher;
import com.teldadex.shanghui.login.LoginActivity;
import com.teldadex.shanghui.login.LoginStateManager;
import com.teldadex.shanghui.main.activity.MultiportActivity;
import com.teldadex.shanghui.main.reminder.ReminderManager;
import com.teldadex.shanghui.mixpush.PushRegistrar;
import com.teldadex.shanghui.session.SessionHelper;
import com.teldadex.shanghui.session.extension.ChatHistoryAttachement;
import com.teldadex.shanghui.session.extension.GroupVoteAttachement;
import com.teldadex.shanghui.session.extension.GuessAttachment;
import com.teldadex.shanghui.session.extension.RTSAttachment;
import com.teldadex.shanghui.session.extension.SnapChatAttachment;
import com.teldadex.shanghui.session.extension.StickerAttachment;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.error.SystemErrorManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.OnlineClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表界面
 * <p/>
 */
public class SessionListFragment  extends MainTabFragment implements TodoCountFetcher.TodoCountListener {

    /**
     * Set in inflateTabLayout and null until then, so onCurrentTabClicked and syncListener check
     * it before use.
     */
    private RecentContactsFragment recentContactsFragment;

    private View multiportNotifyBar;

    private TextView statusDescLabel;

    private View statusNotifyBar;

    /**
     * Latest list delivered by onlineClientsObserver; the banner's click handler passes it to
     * MultiportActivity.
     */
    private List<OnlineClient> onlineClients;
    /**
     * Kept in a field so that registerObservers(false) unregisters the exact instance that was
     * registered.
     */
    Observer<List<OnlineClient>> onlineClientsObserver = new Observer<List<OnlineClient>>() {
        public void onEvent(List<OnlineClient> clients) {
            onlineClients = clients;
            if (clients == null || clients.size() == 0) {
                multiportNotifyBar.setVisibility(View.GONE);
                return;
            }
            multiportNotifyBar.setVisibility(View.VISIBLE);
            TextView multiportDescLabel = (TextView) multiportNotifyBar.findViewById(R.id.multiport_desc_label);
            // Only the first client is inspected; for example, a list whose first entry has type 4
            // shows the computer label whatever the later entries are.
            int clientType = clients.get(0).getClientType();
            switch (clientType) {
                case 1:
                case 2:
                    multiportDescLabel.setText(getString(R.string.multiport_logging) + getString(R.string.mobile_version));
                    break;
                case 4:
                    multiportDescLabel.setText(getString(R.string.multiport_logging) + getString(R.string.computer_version));
                    break;
                case 16:
                    multiportDescLabel.setText(getString(R.string.multiport_logging) + getString(R.string.web_version));
                    break;
                // An unmatched type hides the bar that was just made visible, so the banner stays
                // up only for types 1, 2, 4 and 16.
                default:
                    multiportNotifyBar.setVisibility(View.GONE);
                    return;
            }
        }
    };

    /**
     * Re-bound to this fragment and asked for a fresh count on every onResume.
     */
    private TodoCountFetcher presenter = new TodoCountFetcher();

    // 上次滑动到的未读会话位置
    private int unreadScrollIndex = 0;


    public SessionListFragment() {
        // The layout id is handed to MainTabFragment, and findViews later looks up the banner
        // views inside that layout.
        setContainerId(R.layout.contacts_list);
    }

    /**
     * ***************************************** 生命周期 ********************************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tryLoad is inherited; onInit below is the override where this fragment's views and
        // observers are set up.
        tryLoad();
    }

    @Override
    public void onDestroy() {
        // 解注册监听
        registerObservers(false);
        // Runs alongside registerObservers(false) so that neither the SDK nor LoginStateManager
        // keeps calling listeners that touch this fragment's views after destruction.
        LoginStateManager.removeListener(syncListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again before each request, so count callbacks reach this fragment
        // after every resume.
        presenter.setListener(this);
        presenter.requestTodoCount();
    }

    @Override
    public void onTodoCountChanged(int i) {

    }


    /**
     * ***************************************** 初始化 ********************************************
     */

    @Override
    protected void onInit() {
        // findViews must come before registerObservers because both observers write to the banner
        // fields, and an early event would otherwise find them null.
        findViews();
        registerObservers(true);
        inflateTabLayout();
        LoginStateManager.addListener(syncListener);
    }

    /**
     * ***************************************** 基本view ********************************************
     */

    private void findViews() {
        //掉线提示栏
        statusNotifyBar = getView().findViewById(R.id.status_notify_bar);
        statusDescLabel = (TextView) getView().findViewById(R.id.status_desc_label);
        // Both banners start hidden, and only the observers make them visible.
        statusNotifyBar.setVisibility(View.GONE);
        //多点登录提示栏
        multiportNotifyBar = getView().findViewById(R.id.multiport_notify_bar);
        multiportNotifyBar.setVisibility(View.GONE);
        multiportNotifyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever onlineClients holds at click time; the bar is visible only after
                // a non-empty list has arrived.
                MultiportActivity.start(getActivity(), onlineClients);
            }
        });
    }

    @Override
    public void onCurrentTabClicked() {
        super.onCurrentTabClicked();

        //完全显示一条未读会话
        if (recentContactsFragment != null) {
            // SNAP_TO_START aligns the target row with the top edge, so the unread session ends
            // fully visible rather than just entering the bottom of the list.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START; // 关键点
                }
            };
            if (recentContactsFragment.getItems() != null) {
                //index为当前未读之后的第一条
                int index = unreadScrollIndex + 1 < recentContactsFragment.getItems().size() ? unreadScrollIndex + 1 : 0;
                boolean found = false;
                for (int i = index; i < recentContactsFragment.getItems().size(); i++) {
                    if (recentContactsFragment.getItems().get(i).getUnreadCount() > 0) {
                        unreadScrollIndex = i;
                        found = true;
                        break;
                    }
                }
                // 之后没有未读时，从头查找
                if (!found) {
                    for (int i = 0; i < unreadScrollIndex && i < recentContactsFragment.getItems().size(); i++) {
                        if (recentContactsFragment.getItems().get(i).getUnreadCount() > 0) {
                            unreadScrollIndex = i;
                            break;
                        }
                    }
                }
                //滑动至具体的index位置
                smoothScroller.setTargetPosition(unreadScrollIndex);
                //开始滑动
                recentContactsFragment.getRecyclerView().getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * ******************************* 观察者 **********************************
     */

    private void registerObservers(boolean register) {
        // One boolean registers or unregisters both observers, which keeps onInit and onDestroy
        // symmetric.
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientsObserver, register);
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // FORBIDDEN is checked before wontAutoLogin. msg starts as a generic re-login text.
            // Codes 500, 501 and 502 replace it with fixed texts: expired license, online-user
            // limit exceeded and pass error. Code 505 replaces it with SystemErrorManager's
            // description when that description is non-empty. msg can never become empty, so this
            // branch always shows the dialog and returns.
            if (status == StatusCode.FORBIDDEN) {
                int code = SDKGlobal.getErrorCode();
                String msg = "登录错误,请注销重新登录";
                if (code == 500) {
                    msg = "您的许可证已经到期，请尽快联系管理员检查并且更换新的许可证！";
                } else if (code == 501) {
                    msg = "当前在线人数已超出限制，您被禁止登陆，请联系管理员处理！";
                } else if (code == 502) {
                    msg = "通行证错误，请重新登录";
                } else if (code == 505) {
                    SystemErrorManager errorManager = SystemErrorManager.getIntance();
                    String desc = errorManager.getErrorInfo(code);
                    if (!TextUtils.isEmpty(desc)) {
                        msg = desc;
                    }
                } else if (code == 505) {
                    SystemErrorManager errorManager = SystemErrorManager.getIntance();
                    String desc = errorManager.getErrorInfo(code);
                    if (!TextUtils.isEmpty(desc)) {
                        msg = desc;
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    // The dialog's only button calls navigateToLogin(false), which logs out and
                    // opens the login page.
                    DialogHelper.showOneButtonDialog(getContext(),null
                            , String.format(msg), getString(R.string.ok), false
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    navigateToLogin(false);
                                }
                            });
                    return;
                }
            }
            // Statuses the SDK will not recover from by itself end the session through kickOut;
            // all others only change the disconnect banner.
            if (status.wontAutoLogin()) {
                kickOut(status);
            } else {
                if (status == StatusCode.NET_BROKEN) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.net_broken);
                } else if (status == StatusCode.UNLOGIN) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.nim_status_unlogin);
                } else if (status == StatusCode.CONNECTING) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.nim_status_connecting);
                } else if (status == StatusCode.LOGINING) {
                    // ignoreLoggingStatus starts true, so the first LOGINING event shows no banner
                    // and later ones do.
                    if (ignoreLoggingStatus) {
                        ignoreLoggingStatus = false;
                        return;
                    }
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.nim_status_logining);
                } else {
                    statusNotifyBar.setVisibility(View.GONE);
                    // After login, AppCache is built 3000 ms later if it is not yet built; the
                    // check is repeated inside the Runnable because the cache may have been built
                    // during the delay.
                    if (status == StatusCode.LOGINED) {
                        if (!AppCache.getInstance().isBuilt()) {
                            // The no-argument Handler binds to the looper of the thread that
                            // delivers this event.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i("StatusObserver", "async build configure cache");
                                    if (!AppCache.getInstance().isBuilt()) {
                                        AppCache.getInstance().build();
                                        LogUtil.i("StatusObserver", "async build configure cache completed");
                                    }
                                }
                            }, 3000);
                        }
                    }
                }
            }
        }
    };

    /**
     * Read only by statusObserver, which clears it on the first LOGINING event; nothing sets it
     * back to true.
     */
    private boolean ignoreLoggingStatus = true;

    /**
     * ***************************** 最近会话列表 *****************************
     */

    private void inflateTabLayout() {
        recentContactsFragment = new RecentContactsFragment();
        recentContactsFragment.setContainerId(R.id.messages_fragment);
        // The host activity must be a UI. The instance returned by addFragment replaces the local
        // one, so the callback and later scrolling target that returned instance.
        recentContactsFragment = (RecentContactsFragment) ((UI) getActivity()).addFragment(recentContactsFragment);
        recentContactsFragment.setCallback(new RecentContactsCallback() {

            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the list's total unread count to ReminderManager.
                ReminderManager.getInstance().setSessionUnread(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // 回调函数，以供打开会话窗口时传入定制化参数，或者做其他动作
                switch (recent.getSessionType()) {
                    case P2P:
                        // P2P entries whose contact id is the literal "视频会议" are not opened.
                        if (!recent.getContactId().equals("视频会议"))
                            SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    case Broadcast:
                        SessionHelper.startBroadcastSession(getActivity(), recent.getContactId());
                        break;
                    case System:
                        SessionHelper.startSystemSession(getActivity(), recent.getContactId());
                        break;
                    case ServiceOnline:
                        // A ServiceOnline session whose extension has "queue" set to true shows a
                        // waiting dialog instead of opening; the value is cast directly, so it
                        // must be a Boolean.
                        if (recent.getExtension() != null
                                && recent.getExtension().get("queue") != null
                                && (boolean) recent.getExtension().get("queue")) {
                            //正在排队中
                            DialogHelper.showOneButtonDialog(getActivity()
                                    , null, "您正在排队中，请稍等", null, true, null);
                        } else {
                            //正常客服会话
                            SessionHelper.startServiceSession(getActivity(), recent.getContactId());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                // Returns a short bracketed label for the app's custom attachment types, except
                // that Guess uses its value's description; any other attachment gives null.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof GroupVoteAttachement) {
                    return "[群投票]";
                } else if (attachment instanceof ChatHistoryAttachement) {
                    return "[聊天记录]";
                }
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the recent message by uuid with a blocking query and returns the
                // "content" entry of its remote extension, which must be a String; returns null if
                // no message is found or the extension is null or empty.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = UcSTARSDKClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }
        });
    }

    /**
     * 登录状态变化时刷新或清空最近会话
     */
    private LoginStateManager.LoginStateListener syncListener = new LoginStateManager.LoginStateListener() {
        @Override
        public void onLogin(int state) {
            if (recentContactsFragment != null) {
                // Reloads the recent list after login; onLogout empties it.
                recentContactsFragment.requestMessages(true, true);
            }
        }

        @Override
        public void onLogout(int state) {
            if (recentContactsFragment != null) {
                recentContactsFragment.clearRecentContacts();
            }
        }
    };

    // 注销
    private void kickOut(StatusCode code) {
        // The saved access token is overwritten first. PWD_ERROR also logs an error and shows a
        // login-failed toast, while every other status is only logged.
        SDKSharedPreferences.getInstance().saveAccessToken("");
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            ToastHelper.showText(getResources().getString(R.string.login_failed));
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        // 注销服务器推送等，清空登录信息
        navigateToLogin(true);
    }

    /**
     * Unregisters push, logs out through LoginStateManager, starts LoginActivity with the given
     * flag, and then finishes the host activity whatever the flag is.
     */
    private void navigateToLogin(boolean finish) {
        PushRegistrar.unregister(getActivity());
        LoginStateManager.logout();
        LoginActivity.start(getActivity(), finish);
        getActivity().finish();
    }
}
