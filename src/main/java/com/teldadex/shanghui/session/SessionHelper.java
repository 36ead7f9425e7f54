/*
 * Opens chat screens through the UI kit, giving each kind of session a customization object (self
 * chat, contact, team, broadcast, online service) that sets its plus-menu actions and action-bar
 * buttons. init wires the kit in order: the custom attachment parser, view holders, avatar
 * listeners, ignore and hide filters, the revoke observer, and then the P2P and team
 * customizations. The contact, team, default and broadcast customizations are built on first
 * request and cached in static fields. The online service one is rebuilt on every launch and reads
 * currentSessionId, which startOnlineService sets just before building it. History buttons share
 * one popup menu held in static fields, and its item clicks go to a single listener that
 * dispatches on each item's tag.
 */
package com.teldadex.shanghui.session;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.support.util.log.LogUtil;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.popupmenu.PopupMenu;
import com.teldadex.sdk.uikit.common.ui.popupmenu.PopupMenuItem;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.SessionEventListener;
import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.sdk.uikit.session.actions.LocationAction;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.bean.TeamMemberVO;
import com.teldadex.sdk.uikit.session.filter.HiddenMessageFilter;
import com.teldadex.sdk.uikit.session.filter.MessageFilter;
import com.teldadex.sdk.uikit.session.helper.ChatHistoryClearHelper;
import com.teldadex.sdk.uikit.session.helper.ContactHelper;
import com.teldadex.sdk.uikit.session.helper.RevokeTipHelper;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.contact.activity.UserProfileActivity;
import com.teldadex.shanghui.main.activity.SystemMessageActivity;
import com.teldadex.shanghui.session.action.FileAction;
import com.teldadex.shanghui.session.action.ReceiptAction;
import com.teldadex.shanghui.session.activity.MessageHistoryActivity;
import com.teldadex.shanghui.session.extension.ChatHistoryAttachement;
import com.teldadex.shanghui.session.extension.CustomAttachParser;
import com.teldadex.shanghui.session.extension.CustomAttachment;
import com.teldadex.shanghui.session.extension.GroupVoteAttachement;
import com.teldadex.shanghui.session.extension.GuessAttachment;
import com.teldadex.shanghui.session.extension.RTSAttachment;
import com.teldadex.shanghui.session.extension.SnapChatAttachment;
import com.teldadex.shanghui.session.extension.StickerAttachment;
import com.teldadex.shanghui.session.message.AVChatMessageViewHolder;
import com.teldadex.shanghui.session.message.ChatHistoryMessageViewHolder;
import com.teldadex.shanghui.session.message.CustomAttachmentHolder;
import com.teldadex.shanghui.session.message.DefaultAttachmentHolder;
import com.teldadex.shanghui.session.message.FileMessageViewHolder;
import com.teldadex.shanghui.session.message.GroupVoteAttachmentHolder;
import com.teldadex.shanghui.session.message.GuessMessageViewHolder;
import com.teldadex.shanghui.session.message.RTSMessageViewHolder;
import com.teldadex.shanghui.session.message.SnapChatAttachmentHolder;
import com.teldadex.shanghui.session.message.StickerAttachmentHolder;
import com.teldadex.shanghui.session.search.SearchMessageActivity;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.avchat.model.AVChatAttachment;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionHelper {
    /**
     * Holds the online service customization. Each getOnlineServiceCustomization call assigns a
     * new object here, and setCustomization writes it as well.
     */
    private static SessionCustomization customization;
    /**
     * These four are built by their getters on first request and reused afterwards. Nothing in
     * this class resets them, so any change to their actions or buttons reaches every later
     * session of that kind.
     */
    private static SessionCustomization contactCustomization;
    private static SessionCustomization teamCustomization;
    private static SessionCustomization defaultCustomization;
    private static SessionCustomization broadcastCustomization;
    /**
     * Written by startOnlineService before the online service customization is built. That builder
     * reads it to decide whether the quit button belongs on the bar.
     */
    public static String currentSessionId = "";
    /**
     * One popup shared by the history buttons of all customizations. showSessionPopup rebuilds it
     * when called with a different context, so a menu made for one screen is not shown from
     * another.
     */
    private static PopupMenu popupMenu;
    private static Context popupContext;
    /**
     * The same list object that is passed to the PopupMenu constructor. showSessionPopup refills
     * it in place, so the menu sees the new items after notifyData.
     */
    private static List<PopupMenuItem> popupItems;
    /**
     * One click handler serves every popup item. The item carries its context, session id and
     * session type, so the handler needs no state of its own beyond the tag set in
     * buildPopupItems.
     */
    private static PopupMenu.MenuItemClickListener popupItemListener = new PopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(PopupMenuItem item) {
            // Tag 0 starts the history screen, tag 1 the search screen, and tag 2 asks for
            // confirmation before clearing. Any other tag does nothing.
            switch (item.getTag()) {
                case 0:
                    MessageHistoryActivity.start(item.getContext(), item.getSessionId(), item.getSessionTypeEnum());
                    break;
                case 1:
                    SearchMessageActivity.start(item.getContext(), item.getSessionId(), item.getSessionTypeEnum());
                    break;
                case 2:
                    // History is cleared only from onConfirm; cancelling leaves it untouched.
                    DialogHelper.createConfirmDialog(item.getContext(), null, "确定要清空吗？", true, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            MsgService msgService = UcSTARSDKClient.getService(MsgService.class);
                            // 清空聊天记录
                            msgService.clearChattingHistory(item.getSessionId(), item.getSessionTypeEnum());
                            // Runs after the SDK clear, so whoever listens to
                            // ChatHistoryClearHelper learns which session id was emptied only once
                            // the clear has been requested.
                            ChatHistoryClearHelper.getInstance().notifyCleared(item.getSessionId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This opens through the generic startSession path, not startOnlineService, so
     * currentSessionId is left unchanged. startServiceOnlineSession is the variant that sets
     * it.
     */
    public static void startOnlineServiceNoMessage(final Context context, String id) {
        startSession(context, id, null);
    }

    public static void startServiceOnlineSession(final Context context, String id) {
        // Same as startServiceSessionWithAnchor with a null anchor. Going through
        // startOnlineService means this path also updates currentSessionId.
        startOnlineService(context, id, null);
    }

    public static void startServiceSession(Context context, String id) {
        // An alias that ends in startOnlineService, so it also updates currentSessionId.
        startServiceOnlineSession(context, id);
    }

    public static void startServiceSessionWithAnchor(Context context, String id, IMMessage anchor) {
        startOnlineService(context, id, anchor);
    }

    /**
     * 启动会话
     *
     * @param context
     * @param sessionId
     */
    public static void startSessionNoMessage(final Context context, String sessionId) {
        startSessionDirect(context, sessionId, null);
    }

    /**
     * 启动在线客服会话
     *
     * @param context
     * @param sessionId
     * @param anchor
     */
    public static void startOnlineService(final Context context, String sessionId, IMMessage anchor) {
        // This must come before getOnlineServiceCustomization below, because that builder checks
        // currentSessionId with isInviteSession to decide on the quit button.
        currentSessionId = sessionId;
        // A fresh customization is built on every launch, so the business role and the invite
        // state are read at this moment rather than cached.
        UiKitHelper.startOnlineServiceSession(context, sessionId, anchor, getOnlineServiceCustomization());
    }

    /**
     * 启动会话
     *
     * @param context
     * @param sessionId
     * @param anchor
     */
    public static void startSession(final Context context, String sessionId, IMMessage anchor) {
        // No customization is passed here, unlike the P2P self-chat, team, broadcast and online
        // service launchers in this class.
        UiKitHelper.startSession(context, sessionId, anchor);
    }

    /**
     * The UI kit has no screen for System sessions: they open the app's system message screen.
     */
    public static void startSystemSession(Context context, String sessionId) {
        // sessionId is ignored, so every call opens the same system message screen.
        SystemMessageActivity.start(context);
    }

    /**
     * 启动与某个人的聊天界面
     *
     * @param context
     * @param sessionId
     */
    public static void startP2PSession(Context context, String sessionId) {
        startP2PSessionWithMessage(context, sessionId, null);
    }

    public static void startSessionWithAccounts(Context context, String account, ArrayList<String> accounts) {
        startSessionWithMessageAndAccounts(context, account, null, accounts);
    }

    /**
     * 启动与某个人的聊天界面
     *
     * @param context
     * @param sessionId
     * @param anchor
     */
    public static void startP2PSessionWithMessage(Context context, String sessionId, IMMessage anchor) {
        // Example: with current account A, session B goes to the kit's P2P launcher. Session A, or
        // no current account at all, falls into the else branch and opens a P2P chat with the
        // default customization.
        if (SDKGlobal.currAccount() != null && !SDKGlobal.currAccount().equals(sessionId)) {
            UiKitHelper.startP2PSession(context, sessionId, anchor);
        } else {
            // 与自己的会话使用默认定制
            UiKitHelper.startChatting(context, sessionId, SessionTypeEnum.P2P, getDefaultCustomization(), anchor);
        }
    }

    public static void startP2PSessionWithAnchor(Context context, String sessionId, IMMessage anchor) {
        startP2PSessionWithMessage(context, sessionId, anchor);
    }

    /**
     * 与自己聊天
     */
    public static void startSelfChat(Context context, String account) {
        // Self chat reuses the P2P path. It gets the default customization only when account
        // equals SDKGlobal's current account.
        startP2PSessionWithMessage(context, account, null);
    }

    public static void shareToSession(Context context, String sessionId, ArrayList<String> accounts) {
        shareToSessionWithMessage(context, sessionId, null, accounts);
    }

    /**
     * 启动群聊
     *
     * @param context
     * @param sessionId
     */
    public static void startTeamSession(final Context context, final String sessionId, Class<? extends Activity> backToClass,
                                        IMMessage anchor) {
        // The team customization carries the team detail button and the finish-on-dismiss-or-quit
        // handling. backToClass and anchor are passed through unchanged, and the shorter overloads
        // pass null for both.
        UiKitHelper.startTeamSession(context, sessionId, SessionTypeEnum.Team, getTeamCustomization(), backToClass, anchor);
    }

    public static void startTeamSession(Context context, String sessionId) {
        startTeamSession(context, sessionId, null, null);
    }

    public static void startTeamSessionWithAnchor(Context context, String sessionId, IMMessage anchor) {
        startTeamSession(context, sessionId, null, anchor);
    }

    /**
     * @param context
     * @param sessionId
     * @param message
     */
    public static void startSessionDirect(final Context context, String sessionId, IMMessage message) {
        UiKitHelper.startSessionDirect(context, sessionId, message);
    }

    /**
     * 启动聊天界面（带账号列表）
     *
     * @param context
     * @param sessionId
     * @param accounts
     */
    public static void startSessionWithMessageAndAccounts(Context context, String sessionId, IMMessage message, ArrayList<String> accounts) {
        // Self detection here uses AccountManager.getAccount(), not SDKGlobal.currAccount() as
        // startP2PSessionWithMessage does. Both methods send a self chat to the default
        // customization.
        if (!AccountManager.getAccount().equals(sessionId)) {
            UiKitHelper.startP2PSessionWithAccounts(context, sessionId, message, accounts);
        } else {
            // 与自己的会话使用默认定制
            UiKitHelper.startChattingWithAccounts(context, sessionId, SessionTypeEnum.P2P, getDefaultCustomization(), message, accounts);
        }
    }

    public static void shareToSessionWithMessage(Context context, String sessionId, IMMessage message, ArrayList<String> accounts) {
        UiKitHelper.shareToSession(context, sessionId, message, accounts);
    }

    public static void startBroadcastSession(Context context, String broadcastId) {
        startBroadcastSessionWithMessage(context, broadcastId, null);
    }

    /**
     * 启动广播聊天界面
     *
     * @param context
     * @param broadcastId 广播频道
     * @param message     广播消息
     */
    public static void startBroadcastSessionWithMessage(Context context, String broadcastId, IMMessage message) {
        // Broadcast sessions always use the cached broadcast customization. Its only bar button
        // opens the popup with the Broadcast session type.
        UiKitHelper.startChatting(context, broadcastId, SessionTypeEnum.Broadcast, getBroadcastCustomization(), message);
    }

    /**
     * ********************** 初始化 **********************
     */

    public static void init() {
        // 注册自定义消息附件解析器
        UcSTARSDKClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // 注册各种扩展消息类型的显示ViewHolder
        registerAttachmentTypes();

        // 设置头像点击事件监听
        registerMessageListeners();

        // 设置需要过滤隐藏的消息
        registerIgnoreFilter();

        // 设置需要隐藏的消息
        registerHideFilter();

        // 设置消息撤回监听器
        registerRevokeObserver();

        // 设置单聊和群聊的会话定制
        UiKitHelper.setP2PCustomization(getContactCustomization());
        // The getters create and cache both objects here. Later, startTeamSession passes the same
        // team instance that was registered with the kit at this step.
        UiKitHelper.setTeamCustomization(getTeamCustomization());
    }

    /**
     * 与自己聊天时的会话定制
     *
     * @return
     */
    public static SessionCustomization getDefaultCustomization() {
        // Built once on the first call. Later calls return the same object together with its
        // actions and buttons.
        if (defaultCustomization == null) {
            defaultCustomization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only request code 4 with RESULT_OK is handled. For
                    // RESULT_EXTRA_REASON_CREATE, the id in RESULET_EXTRA_DATA is opened and this
                    // activity finishes. A missing reason or an empty id ends without action, and
                    // other reasons are ignored.
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String reasonKey = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reasonKey == null) {
                                return;
                            }
                            // 创建群聊
                            if (reasonKey.equals("RESULT_EXTRA_REASON_CREATE")) {
                                String sessionId = data.getStringExtra("RESULET_EXTRA_DATA");
                                if (TextUtils.isEmpty(sessionId)) {
                                    return;
                                }
                                // The new session is started before finish, so the finished chat
                                // does not leave the user without a screen to show.
                                startSessionNoMessage(activity, sessionId);
                                activity.finish();
                            }
                        }
                    }
                }
            };

            // 定制+号点开的更多功能
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            // The kit receives these actions in this order: file, location, then read receipt.
            actions.add(new FileAction());
            actions.add(new LocationAction());
            actions.add(new ReceiptAction(R.drawable.nim_recepit_icon, R.drawable.nim_recepit_icon_press));
            defaultCustomization.actions = actions;
            // Stickers are switched off here even though createStickerAttachment is overridden
            // above.
            defaultCustomization.withSticker = false;

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
            // This is the only bar button for self chat. It opens the shared popup, typed P2P,
            // with the search and clear entries.
            SessionCustomization.OptionsButton moreButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    showSessionPopup(context, view, sessionId, SessionTypeEnum.P2P);
                }
            };
            moreButton.iconId = R.drawable.nim_ui_action_bar_black_more_icon;
            buttons.add(moreButton);
            defaultCustomization.buttons = buttons;
        }
        return defaultCustomization;
    }

    /**
     * 在线客服会话定制，每次调用都重新创建。
     *
     * @return
     */
    public static SessionCustomization getOnlineServiceCustomization() {
        // Replaces the static field on every call, so a value given to setCustomization lasts only
        // until the next online service launch.
        customization = new SessionCustomization() {
            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
            }

        };

        // 定制+号点开的更多功能
        ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
        actions.add(new FileAction());
        actions.add(new LocationAction());
        customization.actions = actions;
        customization.withSticker = false;

        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
        // This button is added only when the business role is not "1". It acts only inside
        // OnLineMessageActivity, where it calls that activity's initFromIntent unless the session
        // has ended.
        SessionCustomization.OptionsButton moreButton = new SessionCustomization.OptionsButton() {

            @Override
            public void onClick(Context context, View view, String account) {
                if (context instanceof OnLineMessageActivity) {
                    // The end check runs on each click, not at build time. A session that ends
                    // while the screen is open therefore shows the service-ended warning instead
                    // of acting.
                    boolean isSessionEnd = ServiceOnlineSessionManager.get().isSessionEnd(account);
                    if (isSessionEnd) {
                        ToastHelper
                                .showWarning(context.getResources().getString(R.string.team_send_message_service_end));
                    } else {
                        ((OnLineMessageActivity) context).initFromIntent();
                    }
                }

            }
        };

        SessionCustomization.OptionsButton quitGroupBtn = new SessionCustomization.OptionsButton() {

            @Override
            public void onClick(Context context, View view, String account) {
                // This is the same end check as the other buttons; only a live session reaches the
                // quit confirmation.
                boolean isSessionEnd = ServiceOnlineSessionManager.get().isSessionEnd(account);
                if (isSessionEnd) {
                    ToastHelper.showWarning(context.getResources().getString(R.string.team_send_message_service_end));
                } else {

                    confirmQuitServiceSession(context, account);

                }
            }
        };
        // The icon is set up front, but the button is added to the bar only for roles other than
        // "1", and only in an invite session.
        quitGroupBtn.iconId = R.drawable.nim_exit;

        // Role "1" gets exactly one button, the close button that calls stopServiceSession. Every
        // other role gets the quit button when currentSessionId is an invite session, followed by
        // the more button. Example: role "2" on a non-invite session ends up with just the more
        // button.
        if ("1".equals(RoleManagerUtil.getInstance().getBizRole())) {
            SessionCustomization.OptionsButton closeServiceSessionBtn = new SessionCustomization.OptionsButton() {

                @Override
                public void onClick(Context context, View view, String account) {
                    boolean isSessionEnd = ServiceOnlineSessionManager.get().isSessionEnd(account);
                    if (isSessionEnd) {
                        ToastHelper.showWarning(
                                context.getResources().getString(R.string.team_send_message_service_end));
                    } else {

                        confirmCloseSession(context, account);

                    }
                }
            };
            closeServiceSessionBtn.iconId = R.drawable.nim_exit;
            buttons.add(closeServiceSessionBtn);
        } else {
            // Reads the static currentSessionId, not the account given to clicks, so the result
            // reflects the most recent startOnlineService call.
            if (ServiceOnlineSessionManager.get().isInviteSession(SessionHelper.currentSessionId)) {
                buttons.add(quitGroupBtn);
            }
            // The more button's icon is set only here, because the button is added only in this
            // branch.
            moreButton.iconId = R.drawable.ic_action_bar_more;
            buttons.add(moreButton);
        }

        customization.buttons = buttons;
        return customization;
    }

    /**
     * After confirmation this calls quitServiceSession. The screen closes only on a response with
     * code 0; every other outcome shows a warning toast.
     */
    private static void confirmQuitServiceSession(final Context context, final String sessionId) {
        DialogHelper.createConfirmDialog(context, null, "您确定关闭会话吗", false, new DialogHelper.ConfirmListener() {

            @Override
            public void onConfirm() {
                // The result arrives through the callback. Exceptions and failure codes both show
                // the same generic online_service_fail text.
                UcSTARSDKClient.getService(ServiceOnlineService.class).quitServiceSession(sessionId)
                        .setCallback(new RequestCallback<SessionResponse>() {

                            @Override
                            public void onException(Throwable throwable) {
                                ToastHelper.showWarning(context.getResources().getString(R.string.online_service_fail));

                            }

                            @Override
                            public void onFailed(int i) {
                                ToastHelper.showWarning(context.getResources().getString(R.string.online_service_fail));

                            }

                            @Override
                            public void onSuccess(SessionResponse sessionResponse) {
                                // A null body counts as failure. A non-zero code shows the
                                // server's msg when it has one, and the generic text otherwise.
                                // Example: code 3 with an empty msg shows online_service_fail.
                                if (sessionResponse == null) {
                                    ToastHelper.showWarning(
                                            context.getResources().getString(R.string.online_service_fail));
                                } else {
                                    if (sessionResponse.getCode() != 0) {
                                        if (TextUtils.isEmpty(sessionResponse.getMsg())) {
                                            ToastHelper.showWarning(
                                                    context.getResources().getString(R.string.online_service_fail));
                                        } else {
                                            ToastHelper.showWarning(sessionResponse.getMsg());
                                        }
                                    } else {

                                        // Only an Activity context is finished. With any other
                                        // context, success leaves the UI as it is.
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                }
                            }
                        });

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Mirrors confirmQuitServiceSession but calls stopServiceSession. It is reached only from the
     * close button built for role "1".
     */
    private static void confirmCloseSession(final Context context, final String sessionId) {
        DialogHelper.createConfirmDialog(context, null, "您确定关闭会话吗", false, new DialogHelper.ConfirmListener() {

            @Override
            public void onConfirm() {
                UcSTARSDKClient.getService(ServiceOnlineService.class).stopServiceSession(sessionId)
                        .setCallback(new RequestCallback<SessionResponse>() {

                            @Override
                            public void onException(Throwable throwable) {
                                ToastHelper.showWarning(context.getResources().getString(R.string.online_service_fail));

                            }

                            @Override
                            public void onFailed(int i) {
                                ToastHelper.showWarning(context.getResources().getString(R.string.online_service_fail));

                            }

                            @Override
                            public void onSuccess(SessionResponse sessionResponse) {
                                if (sessionResponse == null) {
                                    ToastHelper.showWarning(
                                            context.getResources().getString(R.string.online_service_fail));
                                } else {
                                    // Same response rules as the quit flow: a non-zero code shows
                                    // the server message or the generic text, and code 0 finishes
                                    // an Activity context.
                                    if (sessionResponse.getCode() != 0) {
                                        if (TextUtils.isEmpty(sessionResponse.getMsg())) {
                                            ToastHelper.showWarning(
                                                    context.getResources().getString(R.string.online_service_fail));
                                        } else {
                                            ToastHelper.showWarning(sessionResponse.getMsg());
                                        }
                                    } else {
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                }
                            }
                        });

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * 注册自定义附件的消息显示ViewHolder
     */
    private static void registerAttachmentTypes() {
        // Each call pairs an attachment class with the holder class the kit uses to draw it. A new
        // attachment type needs its own pairing here to get a dedicated holder.
        UiKitHelper.registerMsgItemViewHolder(FileAttachment.class, FileMessageViewHolder.class);
        UiKitHelper.registerMsgItemViewHolder(AVChatAttachment.class, AVChatMessageViewHolder.class);
        UiKitHelper.registerMsgItemViewHolder(GuessAttachment.class, GuessMessageViewHolder.class);
        UiKitHelper.registerMsgItemViewHolder(CustomAttachment.class, CustomAttachmentHolder.class);
        UiKitHelper.registerMsgItemViewHolder(StickerAttachment.class, StickerAttachmentHolder.class);
        UiKitHelper.registerMsgItemViewHolder(SnapChatAttachment.class, SnapChatAttachmentHolder.class);
        UiKitHelper.registerMsgItemViewHolder(RTSAttachment.class, RTSMessageViewHolder.class);
        // The default holder is registered apart from the class pairings; registering it between
        // them does not change any of those pairings.
        UiKitHelper.registerDefaultViewHolder(DefaultAttachmentHolder.class);
        UiKitHelper.registerMsgItemViewHolder(GroupVoteAttachement.class, GroupVoteAttachmentHolder.class);
        UiKitHelper.registerMsgItemViewHolder(ChatHistoryAttachement.class, ChatHistoryMessageViewHolder.class);
    }

    private static void registerMessageListeners() {
        UiKitHelper.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarLongClicked(final Context context, IMMessage msg) {
                // Long-pressing your own avatar does nothing. For other senders, the sender is
                // looked up as a team member of the message's session.
                if (!msg.getFromAccount().equals(AccountManager.getAccount())) {
                    // The lookup is asynchronous. On success with a member, the callback copies
                    // that member field by field into a TeamMemberVO and posts it under the tag
                    // onAvatarLongClick.
                    TeamDataCache.getInstance().fetchTeamMember(msg.getSessionId(), msg.getFromAccount(), (success, result) -> {
                        if (result != null && success) {
                            TeamMemberVO memberVO = new TeamMemberVO();
                            memberVO.setAcctount(result.getAccount());
                            memberVO.setName(result.getName());
                            memberVO.setTid(result.getTid());
                            memberVO.setExtendsion(result.getExtension());
                            memberVO.setInTeam(result.isInTeam());
                            memberVO.setTeamNick(result.getTeamNick());
                            memberVO.setJoinTime(result.getJoinTime());
                            memberVO.setMute(result.isMute());
                            memberVO.setType(result.getType());
                            RxBus.getDefault().post(memberVO, "onAvatarLongClick");
                        }
                    });
                    // Posted right after the fetch starts, without waiting for it. Subscribers to
                    // onAvatarLongClick therefore receive an IMMessage and, when the lookup
                    // succeeds, also a TeamMemberVO, and must tell them apart by type.
                    RxBus.getDefault().post(msg, "onAvatarLongClick");
                }
            }

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Every avatar click, including one on your own messages, opens the sender's
                // profile screen.
                UserProfileActivity.start(context, message.getFromAccount());
            }
        });
    }

    /**
     * 设置在线客服会话的定制
     */
    public static void setCustomization(SessionCustomization customization) {
        // This value is overwritten by the next getOnlineServiceCustomization call, which assigns
        // a new object to the same field.
        SessionHelper.customization = customization;
    }

    /**
     * 设置需要过滤的消息
     */
    private static void registerIgnoreFilter() {
        UiKitHelper.setMessageFilter(new MessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // First rule: incoming messages whose attachment is transferring or failed are
                // ignored; outgoing ones in those states go on to the second rule. Example: a
                // received file still downloading is ignored, while a sent file that failed is
                // kept unless it is a custom snap-chat or RTS message.
                if (message.getDirect() == MsgDirectionEnum.In &&
                        (message.getAttachStatus() == AttachStatusEnum.transferring ||
                                message.getAttachStatus() == AttachStatusEnum.fail)) {
                    // 过滤接收到的，正在传输或者失败的消息
                    return true;
                } else {
                    // 过滤阅后即焚和白板消息
                    return message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null &&
                            (message.getAttachment() instanceof SnapChatAttachment || message.getAttachment() instanceof RTSAttachment);
                }
            }
        });
    }

    private static void registerHideFilter() {
        UiKitHelper.setHiddenMessageFilter(new HiddenMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // RTS attachments are hidden whatever their direction or message type.
                if (message.getAttachment() != null && message.getAttachment() instanceof RTSAttachment) {
                    return true;
                }
                // Messages whose session id equals the current account, which is the self chat,
                // are hidden as well. Everything else stays visible.
                if (AccountManager.getAccount().equals(message.getSessionId())) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 消息撤回监听
     */
    private static void registerRevokeObserver() {
        // Registered with true. Nothing in this class later passes false, so the observer stays
        // registered after init.
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeRevokeMessage(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                // Null events are skipped. Each non-null revoked message is handed to
                // RevokeTipHelper to store its tip.
                if (message == null) {
                    return;
                }
                RevokeTipHelper.getInstance().saveRevokeTip(message);
            }
        }, true);
    }

    @SuppressLint("WrongConstant")
    public static void showContactDialog(final Activity activity, final String account, final String phoneNumber) {
        // The dialog has two entries: call, and save to contacts. Item positions are not used; the
        // lambda tells the entries apart by title text, so changing the first title without also
        // changing the comparison below would send every tap to the save branch.
        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionItem(0, "拨打电话"));
        actionItems.add(new ActionItem(0, "保存到通讯录"));
        listDialog = new ActionDialog(activity, actionItems, (position, item) -> {
            if (item.title.equals("拨打电话")) {
                // If CALL_PHONE is granted, the call is placed directly. A denial falls back to
                // opening the dialer with the number filled in.
                PermissionUtils permission = PermissionUtils.permission(Manifest.permission.CALL_PHONE);
                permission.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onGranted() {
                        PhoneUtils.call(phoneNumber);
                    }

                    @Override
                    public void onDenied() {
                        PhoneUtils.dial(phoneNumber);
                    }
                });
                permission.request();
            } else {
                ContactHelper.saveToContacts(activity, account, phoneNumber);
            }
            // The dialog is dismissed right after the permission request starts, so the permission
            // result arrives after the dialog is gone.
            listDialog.dismiss();
        });
        listDialog.show();
    }

    /**
     * Static so that the click lambda can reach the dialog it belongs to. Each showContactDialog
     * call replaces it.
     */
    private static ActionDialog listDialog;

    private static SessionCustomization getContactCustomization() {
        // Built once, then returned from the cache. init registers this same object as the P2P
        // customization.
        if (contactCustomization == null) {
            contactCustomization = new SessionCustomization() {

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };

            // 定制+号点开的更多功能
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new FileAction());
            actions.add(new LocationAction());
            actions.add(new ReceiptAction(R.drawable.nim_recepit_icon, R.drawable.nim_recepit_icon_press));
            contactCustomization.actions = actions;
            contactCustomization.withSticker = false;

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
            SessionCustomization.OptionsButton historyButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    showSessionPopup(context, view, sessionId, SessionTypeEnum.P2P);
                }
            };
            historyButton.iconId = R.drawable.nim_ic_messge_history;

            SessionCustomization.OptionsButton callButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    // The P2P session id is looked up as a user account in the cache. If no info
                    // is cached, the click is only logged.
                    IxteRoUserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(sessionId);
                    if (userInfo == null) {
                        LogUtil.log("", "userInfo is null");
                        return;
                    }
                    // With no mobile number, an information dialog appears whose single confirm
                    // button just closes it.
                    if (StringUtils.isEmpty(userInfo.getMobile())) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                        builder.title("无可用手机号码");
                        builder.content("对方暂未绑定手机号码，无法拨打电话");
                        builder.positiveText("确认");
                        builder.onPositive((dialog, which) -> dialog.dismiss());
                        builder.show();

                    } else {
                        // The context is cast to Activity, so this button relies on being clicked
                        // from an activity. A null account is turned into an empty string by
                        // null2Length0.
                        showContactDialog((Activity) context, StringUtils.null2Length0(userInfo.getAccount()), userInfo.getMobile());
                    }
                }
            };
            callButton.iconId = R.drawable.ic_phone_call;

            SessionCustomization.OptionsButton detailButton = new SessionCustomization.OptionsButton() {

                @Override
                public void onClick(Context context, View view, String account) {
                    // The account passed to the click is the P2P session id, and it opens that
                    // user's profile screen.
                    UserProfileActivity.start(context, account);
                }
            };
            detailButton.iconId = R.drawable.nim_ui_action_bar_black_more_icon;

            // Only the call and detail buttons reach the bar, in that order.
            buttons.add(callButton);
            buttons.add(detailButton);
            contactCustomization.buttons = buttons;
        }
        return contactCustomization;
    }

    /**
     * 群（室）聊定制
     *
     * @return
     */
    private static SessionCustomization getTeamCustomization() {
        if (teamCustomization == null) {
            teamCustomization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // When team info returns RESULT_OK with the dismiss or quit reason, the chat
                    // activity finishes. Other reasons and request codes are ignored.
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String reasonKey = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reasonKey != null && (reasonKey.equals("RESULT_EXTRA_REASON_DISMISS") || reasonKey.equals("RESULT_EXTRA_REASON_QUIT"))) {
                                activity.finish();
                            }
                        }
                    }
                }
            };

            // 定制+号点开的更多功能
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new FileAction());
            actions.add(new LocationAction());
            actions.add(new ReceiptAction(R.drawable.nim_recepit_icon, R.drawable.nim_recepit_icon_press));
            teamCustomization.actions = actions;

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
            SessionCustomization.OptionsButton historyButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    showSessionPopup(context, view, sessionId, SessionTypeEnum.Team);
                }
            };
            historyButton.iconId = R.drawable.nim_ic_messge_history;

            SessionCustomization.OptionsButton detailButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    // Only a cached team that isMyTeam opens the team info screen. Otherwise a
                    // Normal team shows normal_team_invalid_tip, and any other type, or a team
                    // missing from the cache, shows team_invalid_tip.
                    Team team = TeamDataCache.getInstance().getTeamById(sessionId);
                    if (team != null && team.isMyTeam()) {
                        UiKitHelper.openTeamInfo(context, sessionId);
                    } else {
                        if (team != null && team.getType() == TeamTypeEnum.Normal) {
                            ToastHelper.showTextRes(R.string.normal_team_invalid_tip);
                        } else
                            ToastHelper.showTextRes(R.string.team_invalid_tip);
                    }
                }
            };
            detailButton.iconId = R.drawable.nim_ui_action_bar_black_more_icon;

            // The detail button is the only button on the team bar.
            buttons.add(detailButton);
            teamCustomization.buttons = buttons;

            // Stickers are switched off here, after the buttons are set, just as in the other
            // customizations.
            teamCustomization.withSticker = false;
        }
        return teamCustomization;
    }

    /**
     * 广播式消息定制
     *
     * @return
     */
    private static SessionCustomization getBroadcastCustomization() {
        // Built once on the first broadcast launch and reused for every later one.
        if (broadcastCustomization == null) {
            broadcastCustomization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Same rule as the default customization: request code 4, RESULT_OK and the
                    // create reason open the id from RESULET_EXTRA_DATA and finish this activity.
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String reasonKey = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reasonKey == null) {
                                return;
                            }
                            // 创建群聊
                            if (reasonKey.equals("RESULT_EXTRA_REASON_CREATE")) {
                                String sessionId = data.getStringExtra("RESULET_EXTRA_DATA");
                                if (TextUtils.isEmpty(sessionId)) {
                                    return;
                                }
                                startSessionNoMessage(activity, sessionId);
                                activity.finish();
                            }
                        }
                    }
                }
            };

            // 定制+号点开的更多功能
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new FileAction());
            actions.add(new LocationAction());
            broadcastCustomization.actions = actions;
            broadcastCustomization.withSticker = false;

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
            SessionCustomization.OptionsButton historyButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    // The popup items are typed Broadcast, so search and clear act on the
                    // broadcast session.
                    showSessionPopup(context, view, sessionId, SessionTypeEnum.Broadcast);
                }
            };
            historyButton.iconId = R.drawable.nim_ic_messge_history;
            buttons.add(historyButton);
            broadcastCustomization.buttons = buttons;
        }
        return broadcastCustomization;
    }

    /**
     * The menu is created with the context of the call and reused while calls come with that
     * context. Each call only swaps the items, since every call shares that one item list.
     */
    private static void showSessionPopup(Context context, View anchor, String sessionId, SessionTypeEnum sessionTypeEnum) {
        // Contexts are compared by reference. A different activity instance gets a new menu and a
        // new list, while the same instance reuses both.
        if (popupMenu == null || popupContext != context) {
            popupContext = context;
            popupItems = new ArrayList<>();
            popupMenu = new PopupMenu(context, popupItems, popupItemListener);
        }
        // The list is refilled in place because the menu holds this list. notifyData must follow
        // the change and come before show.
        popupItems.clear();
        popupItems.addAll(buildPopupItems(context, sessionId, sessionTypeEnum));
        popupMenu.notifyData();
        popupMenu.show(anchor);
    }

    private static List<PopupMenuItem> buildPopupItems(Context context, String sessionId, SessionTypeEnum sessionTypeEnum) {
        List<PopupMenuItem> items = new ArrayList<>();
        // Tags 1 and 2 match the search and clear cases of popupItemListener. Titles come from
        // SDKGlobal's context, while the context passed in is stored in each item so the listener
        // can start screens and dialogs from it.
        items.add(new PopupMenuItem(context, 1, sessionId, sessionTypeEnum, SDKGlobal.getContext().getString(R.string.message_search_title)));
        items.add(new PopupMenuItem(context, 2, sessionId, sessionTypeEnum, SDKGlobal.getContext().getString(R.string.message_clear)));
        return items;
    }


}
