/*
 * Acts as the process-wide static entry point of the UI kit. init or initWithProviders must run
 * first: they store the application context, fill in default user, contact and session providers,
 * register cache observers and set up storage, device, emoji and log helpers. The three login
 * methods send a request through AuthService and wrap the caller's callback. On success, each
 * records the logged-in account and rebuilds the caches before passing the result on. The session
 * methods pick a message activity from the SessionTypeEnum, and the setters and getters hold the
 * customizations, filters and providers that other UI kit code reads from this class.
 */
package com.teldadex.sdk.uikit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.cache.CacheManager;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.ServiceSelectActivity;
import com.teldadex.sdk.uikit.custom.CustomContactHandler;
import com.teldadex.sdk.uikit.custom.CustomContactProvider;
import com.teldadex.sdk.uikit.custom.CustomUserInfoProvider;
import com.teldadex.sdk.uikit.custom.DefalutP2PSessionCustomization;
import com.teldadex.sdk.uikit.custom.DefalutTeamSessionCustomization;
import com.teldadex.sdk.uikit.util.tools.clipboard.ClipboardHelper;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.SessionEventListener;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.sdk.uikit.session.emoji.EmojiManager;
import com.teldadex.sdk.uikit.session.filter.MessageFilter;
import com.teldadex.sdk.uikit.session.helper.MessageListProvider;
import com.teldadex.sdk.uikit.session.message.MessageItemFactory;
import com.teldadex.sdk.uikit.team.activity.AdvancedTeamDetailsInfoActivity;
import com.teldadex.sdk.uikit.team.activity.CustomerTeamInfoActivity;
import com.teldadex.sdk.uikit.team.activity.NormalTeamInfoActivity;
import com.teldadex.sdk.uikit.util.tools.device.DeviceHelper;
import com.teldadex.sdk.uikit.util.tools.log.LogHelper;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.link.IxteRoClusterAgent;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.util.JWTUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Has only static members, so every field is shared by the whole process and the last setter call
 * wins.
 */
public final class UiKitHelper {
    /**
     * Stays null until initWithProviders runs, so getAppContext and anything that opens
     * preferences through it depend on that call happening first.
     */
    private static Context appContext;
    private static com.teldadex.sdk.uikit.contact.ContactDataProvider contactProvider;
    private static UserInfoProvider userInfoProvider;
    private static SessionEventListener sessionEventListener;
    // customization
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;
    private static SessionCustomization serviceCustomization;
    private static LocationPicker serviceProvider;
    private static com.teldadex.sdk.uikit.contact.ContactClickListener contactAdapter;
    /**
     * A new instance is created on every init call, replacing the previous one.
     */
    private static BitmapLoader sessionManager;
    private static MessageFilter attachmentProvider;
    private static MessageListProvider messageListProvider;
    private static MessageConverter sessionCallbacks;

    /**
     * Passing null providers makes initWithProviders install the default user info and contact
     * providers.
     */
    public static void init(Context context) {
        initWithProviders(context, null, null);
    }

    /**
     * Fills only null slots, so setP2PCustomization or setTeamCustomization called before init is
     * not overwritten.
     */
    private static void initDefaultCustomizations() {
        if (p2pCustomization == null) {
            p2pCustomization = new DefalutP2PSessionCustomization();
        }
        if (teamCustomization == null) {
            teamCustomization = new DefalutTeamSessionCustomization();
        }
    }

    public static void initWithProviders(Context context,
                                         UserInfoProvider userInfoProvider,
                                         com.teldadex.sdk.uikit.contact.ContactDataProvider contactProvider) {
        // Must come before setUserInfoProvider, because the default CustomUserInfoProvider is
        // built with appContext.
        appContext = context.getApplicationContext();
        setUserInfoProvider(userInfoProvider);
        setContactProvider(contactProvider);
        // 初始化默认的session定制
        initDefaultCustomizations();
        initContactAdapter();
        sessionManager = new BitmapLoader(context, null);
        // init data cache
        LoginSyncDataStatusObserver.getInstance().registerObserver(true);
        CacheManager.observeDataChanged(true);
        // When an account and an access token are already stored, the caches are built right away
        // instead of waiting for a login callback.
        if (!TextUtils.isEmpty(AccountManager.getAccount()) && !TextUtils.isEmpty(SDKSharedPreferences.getInstance().getAccessToken())) {
            clearCaches();
        }
        // StorageUtil is initialized before LogHelper.init, which reads the log directory from it.
        StorageUtil.init(context, null);
        DeviceHelper.init(context);
        EmojiManager.getInstance().init();
        LogHelper.init(StorageUtil.getDirectory(StorageType.TYPE_LOG), 3);

    }

    /**
     * Clears the caches; clearCaches below is the call that builds them.
     */
    public static void releaseCaches() {
        CacheManager.clearCache();
    }

    /**
     * Keeps any listener set earlier through setContactAdapter and installs CustomContactHandler
     * only when none is set.
     */
    private static void initContactAdapter() {
        if (contactAdapter == null) {
            contactAdapter = new CustomContactHandler();
        }
    }

    /**
     * Logs in with account and tokens and returns the AbortableFuture so the caller can abort it.
     * The callback is dereferenced in every branch and must not be null.
     */
    public static AbortableFuture<LoginInfo> loginWithCredentials(
            final String account,
            final String token,
            final String accessToken,
            final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = UcSTARSDKClient.getService(AuthService.class).loginWithToken(account, token, accessToken);

        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The account is recorded and the caches are rebuilt before the caller's onSuccess
                // runs, so the caller already sees the new account state.
                AccountManager.setAccount(param.getAccount());
                UiKitHelper.clearCaches();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                // Failure codes and exceptions from AuthService reach the caller unchanged.
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }

    public static AbortableFuture<LoginInfo> loginWithPassword(
            final String account,
            final String token,
            final String psw,
            final RequestCallback<LoginInfo> callback) {

        // Same flow as loginWithCredentials, but through loginWithPassword with a fixed type 5 JSON argument.
        AbortableFuture<LoginInfo> future = UcSTARSDKClient.getService(AuthService.class).loginWithPassword(account, token, psw, "{\"type\":5}");

        future.setCallback(new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
                AccountManager.setAccount(param.getAccount());
                UiKitHelper.clearCaches();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }

    /**
     * Logs in from a tokenInfo JSON string that must hold access_token, refresh_token and
     * access_url, where access_url is itself JSON with common.link. A missing key, a parse error
     * or a malformed link is caught and reported as onFailed(4000). An empty host is reported as
     * onFailed(4005). In both failure cases the method returns null instead of a future, so
     * callers must check the return value.
     */
    public static AbortableFuture<LoginInfo> loginWithAccessToken(String refreshToken,
                                                                  String accessToken,
                                                                  String tokenInfo,
                                                                  RequestCallback<LoginInfo> callback
    ) {
        try {
            JSONObject obj = new JSONObject(tokenInfo);
            String infoAccessToken = obj.getString("access_token");
            String infoRefreshToken = obj.getString("refresh_token");
            String accessUrl = obj.getString("access_url");
            // access_url is parsed a second time as its own JSON object to reach common.link.
            String accessUrlJson = new JSONObject(accessUrl).getJSONObject("common").getString("link");

            String[] linkArray = accessUrlJson.split(",");
            String serverHost = "";
            // Takes the first comma-separated entry and cuts its opening [" and its closing "]
            // (or only its closing " when more entries follow).
            if (linkArray != null && linkArray.length > 0 && linkArray[0].length() >= 2) {
                // With link ["host:5222"] there is one entry, so substring(2, len-2) yields
                // host:5222. With ["a:1","b:2"], the first entry is ["a:1", and substring(2,
                // len-1) yields a:1. A single entry of exactly three characters makes substring
                // throw, which the catch turns into 4000.
                serverHost = linkArray[0].substring(2, linkArray[0].length() - (linkArray.length > 1 ? 1 : 2));
            }
            if (TextUtils.isEmpty(serverHost)) {
                callback.onFailed(4005);
                return null;
            }
            // The user id is taken from the access token's JWT. When it is null or empty, the
            // accessToken argument is used as the id instead.
            String userId = JWTUtil.getId(infoAccessToken);
            // The LoginInfo carries the access token from tokenInfo, not the accessToken argument,
            // together with an MD5 of refreshToken.
            final LoginInfo loginInfo = LoginInfo.createWithToken(userId == null || userId.isEmpty() ? accessToken : userId, infoAccessToken, ClipboardHelper.md5(refreshToken));
            // The host must be in host:port form. A missing port makes ips[1] throw, and a
            // non-numeric port makes Integer.valueOf throw, and either case ends in
            // onFailed(4000).
            String[] ips = serverHost.split(":");
            loginInfo.setServer(ips[0]);
            loginInfo.setPort(Integer.valueOf(ips[1]));

            loginInfo.setVersion(SDKGlobal.getSDKOption().version);

            // Server address and tokens are saved before the login request is sent, so they remain
            // stored even if that request fails.
            SDKSharedPreferences.getInstance().saveServerIp(ips[0]);
            SDKSharedPreferences.getInstance().saveServerPort(ips[1]);
            SDKSharedPreferences.getInstance().saveAuthServerUrl(refreshToken);
            SDKSharedPreferences.getInstance().saveRefreshToken(infoRefreshToken);
            SDKSharedPreferences.getInstance().saveAccessToken(infoAccessToken);
            // The token refresh time is taken from SDKTimeManager before its begin time is reset
            // below.
            SDKSharedPreferences.getInstance().saveTokenRefreshTime(SDKTimeManager.getInstance().getCurrentTime());

            //保存信息
            SDKGlobal.setAppKey(loginInfo.getAppKey());
            if (!TextUtils.isEmpty(accessUrl)) {
                LogWrapper.infoUI(accessUrl);
                // The full access_url JSON is handed to the cluster agent for parsing.
                IxteRoClusterAgent.get().parseucstarcluster(accessUrl);
            }

            // The global login info is set before AuthService.login runs.
            SDKGlobal.setLoginInfo(loginInfo);

            SDKTimeManager.getInstance().setBeginTime(0);
            // Success, failure and exception are handled as in loginWithCredentials: on success
            // the account is stored and the caches are rebuilt before the caller is told.
            AbortableFuture<LoginInfo> future = UcSTARSDKClient.getService(AuthService.class).login(loginInfo);
            future.setCallback(new RequestCallback<LoginInfo>() {

                @Override
                public void onSuccess(LoginInfo param) {
                    AccountManager.setAccount(param.getAccount());
                    UiKitHelper.clearCaches();
                    callback.onSuccess(param);
                }

                @Override
                public void onFailed(int code) {
                    callback.onFailed(code);
                }

                @Override
                public void onException(Throwable exception) {
                    callback.onException(exception);
                }
            });
            return future;
        } catch (Exception e) {
            callback.onFailed(4000);
            return null;
        }
    }

    /**
     * Looks the team up in TeamDataCache only. A team that is not cached opens nothing, and
     * Customer and Train teams both open CustomerTeamInfoActivity.
     */
    public static void openTeamInfo(Context context, String teamId) {
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        if (team == null) {
            return;
        }
        // A team type outside these four branches opens no activity.
        if (team.getType() == TeamTypeEnum.Advanced) {
            AdvancedTeamDetailsInfoActivity.start(context, teamId);
        } else if (team.getType() == TeamTypeEnum.Normal) {
            NormalTeamInfoActivity.start(context, teamId);
        } else if (team.getType() == TeamTypeEnum.Customer) {
            CustomerTeamInfoActivity.start(context, teamId);
        } else if (team.getType() == TeamTypeEnum.Train) {
            CustomerTeamInfoActivity.start(context, teamId);
        }
    }

    /**
     * 获取联系人数据提供者
     */
    public static com.teldadex.sdk.uikit.contact.ContactDataProvider getContactProvider() {
        return contactProvider;
    }

    private static void setUserInfoProvider(UserInfoProvider provider) {
        // With null, a CustomUserInfoProvider is built with appContext, which initWithProviders
        // sets just before this call.
        userInfoProvider = ((provider == null) ? new CustomUserInfoProvider(appContext) : provider);
    }

    private static void setContactProvider(com.teldadex.sdk.uikit.contact.ContactDataProvider provider) {
        // With null, a CustomContactProvider is installed, so getContactProvider returns non-null
        // after init.
        contactProvider = ((provider == null) ? new CustomContactProvider() : provider);
    }

    public static void startServiceOnline(Context context, String account) {
        // Opens an online-service session with no anchor message.
        startSession(context, account, null);
    }

    public static void startSession(Context context, String account, IMMessage anchor) {
        // Despite its generic name, this overload always opens a ServiceOnline session using the
        // stored serviceCustomization.
        startSession(context, account, SessionTypeEnum.ServiceOnline, serviceCustomization, anchor);
    }

    /**
     * Same as startSession above, except the caller supplies the customization instead of the
     * stored one.
     */
    public static void startOnlineServiceSession(Context context, String account, IMMessage anchor, SessionCustomization customization) {
        startSession(context, account, SessionTypeEnum.ServiceOnline, customization, anchor);
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        // Uses p2pCustomization, which init sets to DefalutP2PSessionCustomization unless a
        // customization was set earlier.
        startSession(context, account, SessionTypeEnum.P2P, p2pCustomization, anchor);
    }

    public static void startP2PSessionWithAccounts(Context context, String account, IMMessage anchor, ArrayList<String> ids) {
        // The ids list is forwarded to P2PMessageActivity.startWithFiles.
        startChattingWithAccounts(context, account, SessionTypeEnum.P2P, p2pCustomization, anchor, ids);
    }

    public static void startSystemSession(Context context, String account, IMMessage anchor) {
        startSession(context, account, SessionTypeEnum.System, p2pCustomization, anchor);
    }

    public static void startTeamSession(Context context, String tid) {
        // Opens the team session with the stored team customization and no anchor message.
        startSessionDirect(context, tid, null);
    }

    public static void startSessionDirect(Context context, String tid, IMMessage anchor) {
        startSession(context, tid, SessionTypeEnum.Team, teamCustomization, anchor);
    }

    public static void shareToSession(Context context, String tid, IMMessage anchor, ArrayList<String> ids) {
        // Opens a team session, forwarding ids to TeamMessageActivity.startWithFiles.
        startChattingWithAccounts(context, tid, SessionTypeEnum.Team, teamCustomization, anchor, ids);
    }

    /**
     * Acts only when type is Team, and unlike startSession it passes the caller's backTo activity.
     * Any other type opens nothing.
     */
    public static void startTeamSession(Context context, String tid, SessionTypeEnum type, SessionCustomization customization, Class<? extends Activity> backTo, IMMessage anchor) {
        if (type == SessionTypeEnum.Team) {
            TeamMessageActivity.start(context, tid, customization, backTo, anchor);
        }
    }

    /**
     * Dispatches on session type. Team sessions get a null back-to activity, and Broadcast reuses
     * the P2P activity with broadcast mode set to true.
     */
    public static void startSession(
            final Context context,
            final String id,
            final SessionTypeEnum sessionType,
            final SessionCustomization customization,
            final IMMessage anchor
    ) {
        if (sessionType == SessionTypeEnum.P2P) {
            P2PMessageActivity.start(context, id, customization, anchor);
        } else if (sessionType == SessionTypeEnum.Team) {
            TeamMessageActivity.start(context, id, customization, null, anchor);
        } else if (sessionType == SessionTypeEnum.Broadcast) {
            P2PMessageActivity.startBroadcast(context, id, customization, anchor, true);
        } else if (sessionType == SessionTypeEnum.ServiceOnline) {
            OnLineMessageActivity.start(context, id, customization, anchor);
        }
    }

    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization, IMMessage anchor) {
        startSession(context, id, sessionType, customization, anchor);
    }


    /**
     * Like startSession but also forwards ids. The Broadcast branch does not receive ids.
     */
    public static void startChattingWithAccounts(final Context context, final String id, final SessionTypeEnum sessionType,
                                                 final SessionCustomization customization, final IMMessage anchor, final ArrayList<String> ids) {
        if (sessionType == SessionTypeEnum.P2P) {
            P2PMessageActivity.startWithFiles(context, id, customization, anchor, ids);
        } else if (sessionType == SessionTypeEnum.Team) {
            TeamMessageActivity.startWithFiles(context, id, customization, null, anchor, ids);
        } else if (sessionType == SessionTypeEnum.Broadcast) {
            P2PMessageActivity.startBroadcast(context, id, customization, anchor, true);
        }
    }

    /**
     * 打开通讯录列表界面
     */
    public static void openContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        // Forwards requestCode so the result comes back to the caller through
        // ContactSelectActivity.start.
        ContactSelectActivity.start(context, option, requestCode);
    }

    public static void openServiceSelector(Context context, ServiceSelectActivity.Option option, int requestCode) {
        ServiceSelectActivity.start(context, option, requestCode);
    }

    public static void setServiceProvider(LocationPicker provider) {
        // Replaces the provider that getServiceProvider returns to the rest of the kit. Passing
        // null is stored as is.
        serviceProvider = provider;
    }

    public static void setP2PCustomization(SessionCustomization customization) {
        // Replaces the P2P customization for later sessions only. A null passed after init stays
        // null, because defaults are applied only inside init.
        p2pCustomization = customization;
    }

    public static void setTeamCustomization(SessionCustomization customization) {
        // Replaces the team customization for later sessions, following the same rule as
        // setP2PCustomization.
        teamCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> clazz, Class<? extends com.teldadex.sdk.uikit.session.message.BaseMessageViewHolder> itemClass) {
        // Registers which view holder class MessageItemFactory uses to display messages with the
        // given attachment class.
        MessageItemFactory.register(clazz, itemClass);
    }

    public static void registerDefaultViewHolder(Class<? extends com.teldadex.sdk.uikit.session.message.BaseMessageViewHolder> itemClass) {
        // The class is stored as MessageItemFactory's tip class through setTipClass.
        MessageItemFactory.setTipClass(itemClass);
    }

    public static void setSessionListener(SessionEventListener listener) {
        // The listener is returned by getSessionEventListener; this class stores it without
        // invoking it.
        sessionEventListener = listener;
    }

    public static void setContactAdapter(com.teldadex.sdk.uikit.contact.ContactClickListener contactAdapter) {
        // Setting this before init keeps init from installing CustomContactHandler.
        UiKitHelper.contactAdapter = contactAdapter;
    }

    public static com.teldadex.sdk.uikit.contact.ContactClickListener getContactAdapter() {
        return contactAdapter;
    }

    public static void setAccountList(List<String> accountList) {
        // The list is passed on to UserInfoHelper and not kept in this class.
        com.teldadex.sdk.uikit.userinfo.UserInfoHelper.setAccountList(accountList);
    }

    public static void setMessageFilter(MessageFilter attachmentProvider) {
        // Stored in the attachmentProvider field and returned by getAttachmentProvider.
        UiKitHelper.attachmentProvider = attachmentProvider;
    }

    public static void setHiddenMessageFilter(MessageListProvider messageListProvider) {
        // Stored in messageListProvider and returned by getMessageListProvider.
        UiKitHelper.messageListProvider = messageListProvider;
    }

    public static MessageConverter getMessageConverter() {
        return sessionCallbacks;
    }

    public static BitmapLoader getSessionManager() {
        // Returns the BitmapLoader created by the most recent init call, or null before init.
        return sessionManager;
    }

    public static LocationPicker getServiceProvider() {
        return serviceProvider;
    }

    public static MessageFilter getAttachmentProvider() {
        return attachmentProvider;
    }

    public static MessageListProvider getMessageListProvider() {
        return messageListProvider;
    }

    public static SessionEventListener getSessionEventListener() {
        return sessionEventListener;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static Context getAppContext() {
        // Returns the application context rather than the one passed to init, so holding it does
        // not keep an activity alive.
        return appContext;
    }

    /**
     * Builds the caches through CacheManager.buildCache. Login success and init with stored
     * credentials both call it, while releaseCaches is the method that clears them.
     */
    public static void clearCaches() {
        CacheManager.buildCache();
    }
}
