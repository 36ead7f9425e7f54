/*
 * Sets up the whole app when its process starts. onCreate initialises the messaging SDK in every
 * process. Then, only when the process name equals the package name, it wires up routing, crash
 * reporting, contacts, the UI kit modules, the incoming-message filter, image-cache clearing and
 * the X5 web core. Login data comes from AccountManager and a stored access token, and the SDK
 * options from buildSdkOptions and buildStatusBarConfig, both built at the moment the SDK is
 * initialised. Two static fields, appContext and currentActivity, are shared with the rest of the
 * app, and the lifecycle callbacks keep currentActivity pointing at the last resumed activity.
 */
package com.teldadex.shanghui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.common.util.string.StringUtil;
import com.teldadex.sdk.uikit.contact.data.cache.ContactHelper;
import com.teldadex.sdk.uikit.custom.CustomUserInfoProvider;
import com.teldadex.sdk.uikit.session.message.ThumbMessageItem;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.shanghui.common.util.sys.ProcessUtil;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.mixpush.PushRegistrar;
import com.teldadex.shanghui.module.ModuleInitializer;
import com.teldadex.shanghui.session.SessionHelper;
import com.teldadex.shanghui.session.SessionServiceProvider;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.smtt.sdk.QbSdk;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.retrofitnetwork.LogUtil;
import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.StatusBarNotificationConfig;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.msg.MessageNotifierCustomization;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.IMMessageFilter;
import com.ixtero.android.util.JWTUtil;
import com.ixtero.android.util.RoleManagerUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class IxteroApplication extends Application {

    /**
     * Returns null for both the notification body and the ticker of every message; it reaches the
     * SDK as messageNotifierCustomization through buildSdkOptions.
     */
    private MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String sessionId, IMMessage message) {
            return null;
        }

        @Override
        public String makeTicker(String sessionId, IMMessage message) {
            return null;
        }
    };

    /**
     * Only onActivityResumed does any work, so currentActivity always holds the most recently
     * resumed activity; these callbacks are registered in onCreate and unregistered in
     * onTerminate.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Assigned in onCreate before the SDK options are built, because getAppVersionName reads it
     * while buildSdkOptions runs.
     */
    public static Context appContext;
    public static Activity currentActivity;

    /**
     * Passed with licenseKey to TXLiveBase.setLicence in initPlayerAndCrashReport.
     */
    String licenseUrl = "请替换成您的licenseUrl";
    String licenseKey = "请替换成您的licenseKey";

    /**
     * Reflectively makes a PackageParser$Package constructor accessible, then sets the
     * mHiddenApiWarningShown flag of the current ActivityThread to true. Each step has its own
     * try, so a failure in the first still lets the second run; errors are only printed.
     */
    private void disableHiddenApiWarning() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LoginInfo buildLoginInfo() {
        String account = AccountManager.getAccount();
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        String userId = JWTUtil.getId(token);
        if (userId != null && !userId.isEmpty()) {
            account = userId;
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            String imurl = "http://" + AccountManager.getServerHost() + ":" + AccountManager.getServerPort() + "/";
            LoginInfo loginInfo = LoginInfo.createWithToken(account, token, StringUtil.parseServerUrl(imurl));
            loginInfo.setAuthServerUrl(imurl);
            return loginInfo;
        }
        return null;
    }

    /**
     * Collects the SDK settings. Storage goes under external storage in a folder named after the
     * package, and thumbnails are sized by ThumbMessageItem.thumbMaxWidth(). The version comes
     * from getAppVersionName, which needs appContext to be set already.
     */
    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = buildStatusBarConfig();
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/ixtero";
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        options.preloadAttach = true;
        options.thumbnailSize = ThumbMessageItem.thumbMaxWidth();
        options.userInfoProvider = new CustomUserInfoProvider(this);
        options.messageNotifierCustomization = notifierCustomization;
        options.sessionReadAck = true;
        options.logFlag = true;
        options.version = getAppVersionName();
        return options;
    }

    /**
     * Looks up this package's versionName. Any exception, including one from a null appContext, is
     * printed and null is returned.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Enables the player SDK console log and starts crash reporting with the player SDK version as
     * the app version. It then applies the player licence, installs a VM policy and finally calls
     * disableHiddenApiWarning.
     */
    private void initPlayerAndCrashReport() {
        TXLiveBase.setConsoleEnabled(true);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion(TXLiveBase.getSDKVersionStr());
        CrashReport.initCrashReport(getApplicationContext(), strategy);

        TXLiveBase.getInstance().setLicence(this, licenseUrl, licenseKey);
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        disableHiddenApiWarning();

    }

    /**
     * Runs from onCreate only in the main process, after ContactHelper is set up. The UI kit is
     * initialised and given its session service provider before SessionHelper and
     * ModuleInitializer run, and the player and crash setup come last.
     */
    private void initSdkModules() {
        UiKitHelper.init(this);
        UiKitHelper.setServiceProvider(new SessionServiceProvider());
        SessionHelper.init();
        ModuleInitializer.init();
        initPlayerAndCrashReport();
    }

    /**
     * True only in the process whose name equals the package name; every other process of the app
     * gets false and skips the main-process setup in onCreate.
     */
    public boolean isMainProcess() {
        String packageName = this.getPackageName();
        String processName = ProcessUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * MultiDex.install runs right after the base context is attached, before onCreate, so classes
     * in secondary dex files can be loaded during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Starts X5 web core initialisation with a callback that only logs whether view initialisation
     * finished.
     */
    private void initX5Environment() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * The SDK is initialised in every process, with login info that is null when no stored account
     * or token exists. Everything inside the isMainProcess branch runs once, and only in the main
     * process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        appContext = getApplicationContext();
        ToastHelper.init(this);
        UcSTARSDKClient.initSDKContext(this);
        UcSTARSDKClient.init(this, buildLoginInfo(), buildSdkOptions());
        if (isMainProcess()) {
            LogUtil.DEBUG = false;
            try {
                // ARouter's own services (interceptor, autowired), which init looks up and a device finds in the dex
                LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            } catch (ReflectiveOperationException e) {
                // A reflection failure here aborts app start with an IllegalStateException instead
                // of letting ARouter run without its own route group.
                throw new IllegalStateException(e);
            }
            // The app's route group is added after init, so ARouter is already set up when it
            // receives it.
            ARouter.init(this);
            ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
            ContactHelper.init(this);
            ContactHelper.setup();
            initSdkModules();
            registerMessageFilter();
            // Both image caches are cleared on every main-process start.
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
            initX5Environment();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the registration made in onCreate.
        this.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Notifications open MainActivity and use push integration only where PushRegistrar reports
     * support; the LED blinks green for 1000 ms on and 1500 ms off.
     */
    private StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.drawable.ic_app_round_logo;
        config.notificationSound = "android.resource://app.example/raw/msg";
        config.isIntegration = PushRegistrar.isPushSupported(this);
        config.isNotifyOn = true;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        return config;
    }

    /**
     * Decides for each incoming message whether the SDK drops it (true) or keeps it (false). Team
     * messages not sent by the current account are first checked against RoleManagerUtil, using
     * the role and teamtype in the local extension. After that, a comma-separated toaccount list
     * keeps the message only for the accounts it names; when toaccount gives no verdict, an
     * exclude list drops the message for the accounts it names.
     */
    public void registerMessageFilter() {
        UcSTARSDKClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    Map<String, Object> localExtension = message.getLocalExtension();
                    if (localExtension != null) {
                        String roleobj = (String) localExtension.get("role");
                        Object teamtypeobj = localExtension.get("teamtype");
                        // Stays -1 when the extension holds no Integer under teamtype.
                        int teamtype = -1;
                        if (teamtypeobj != null && teamtypeobj instanceof Integer) {
                            teamtype = (int) localExtension.get("teamtype");
                        }

                        // Messages the current account sent itself skip the role check.
                        if (!SDKGlobal.currAccount().equals(message.getFromAccount())) {
                            if (RoleManagerUtil.getInstance().shouldIgnore(roleobj, teamtype)) {
                                return true;
                            }
                        }
                    }
                }
                // Read again because the rest of the filter applies to every session type, not
                // only to teams.
                Map<String, Object> localExtension = message.getLocalExtension();
                if (localExtension != null) {
                    Object toaccountobj = localExtension.get("toaccount");
                    if (toaccountobj != null && toaccountobj instanceof String) {
                        // Example: toaccount "a,b" keeps the message for account b and drops it
                        // for account c. Whenever toaccount splits to at least one entry, the
                        // exclude list is never consulted.
                        String split[] = ((String) localExtension.get("toaccount")).split(",");
                        for (String accout : split) {
                            if (SDKGlobal.currAccount().equals(accout)) {
                                return false;
                            }
                        }
                        // String.split drops trailing empty strings, so only a value made entirely
                        // of commas yields zero entries and falls through to exclude. An empty
                        // string yields one empty entry, which drops the message for any non-empty
                        // account.
                        if (split.length > 0)
                            return true;
                    }
                    Object excludeobj = localExtension.get("exclude");
                    if (excludeobj != null && excludeobj instanceof String) {
                        // Example: exclude "a,b" drops the message for account a and keeps it for
                        // account c.
                        String split[] = ((String) localExtension.get("exclude")).split(",");
                        for (String accout : split) {
                            if (SDKGlobal.currAccount().equals(accout)) {
                                return true;
                            }
                        }
                        return false;
                    }

                }
                // A message with no extension, or with neither key holding a String, is kept.
                return false;
            }
        });

    }
}
