/*
 * initPush chooses at most one vendor and gets its token either from an SDK callback in this class
 * or from that vendor's receiver or service. Every path then ends in registerPushToken, which
 * stores the token in the static currentToken, hands it to TIM and registers it with the server
 * through MsgService in mode 0. unregisterPush later turns the vendor channel off and re-sends
 * currentToken in mode 1, so it relies on a token having arrived earlier in the same process.
 * getMetaDataString reads each vendor's app id and key from the manifest.
 */
package com.teldadex.shanghui.mixpush;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.tencent.liteav.ThirdPushTokenMgr;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.push.EMUIUtils;
import com.ixtero.android.sdk.push.MIUIUtils;
import com.ixtero.android.sdk.push.Rom;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Picks one vendor push channel by ROM and passes its token to TIM and to the IxteRo server.
 * initPush and unregisterPush test the ROMs in the same order, so both pick the same vendor.
 */
public class PushRegistrar {

    /**
     * 当前手机的token
     */
    private static String currentToken = "";

    /**
     * Called from every vendor path with a platform label ("huawei", "xiaomi", "vivo" or "oppo").
     * Each call overwrites currentToken, so the last token received wins. The server call uses
     * mode 0 and the id from getDeviceId. Only code 200 is logged; other result codes, and any
     * exception thrown while building the request, end silently.
     */
    public static void registerPushToken(String platform, String token, final Context context) {
        currentToken = token;
        sendTokenToTim(token);//传给腾讯的推送服务

        try {
            UcSTARSDKClient.getService(MsgService.class).registerPushPlatform(platform, token, getDeviceId(context), 0)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                LogWrapper.info("pushoptions", "regist push for server, success");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same server call as registerPushToken but with mode 1, and leaves both
     * currentToken and TIM untouched. In this class it is called only from unregisterPush.
     */
    public static void registerPushTokenWithMode(String platform, String token, final Context context) {
        try {
            UcSTARSDKClient.getService(MsgService.class).registerPushPlatform(platform, token, getDeviceId(context), 1)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                LogWrapper.info("pushoptions", "regist push for server, success");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchHuaweiToken(final Context context) {
        // HmsInstanceId.getToken is a synchronous call, so it runs on a new thread. The app id it
        // needs is read from the AGConnect configuration.
        new Thread() {
            @Override
            public void run() {
                try {
                    //读取appId
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String pushtoken = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    LogUtils.a("appid : " + appId);
                    LogUtils.a("token : " + pushtoken);
                    // An empty result is skipped; the token can still come later through
                    // IxteRoHmsMessageService.onNewToken.
                    if (!TextUtils.isEmpty(pushtoken)) {
                        LogUtils.a("token == " + pushtoken);
                        PushRegistrar.registerPushToken("huawei", pushtoken, context);
                    }
                } catch (ApiException e) {
                    // If the token request fails, the error is logged and nothing is registered.
                    LogUtils.e(e);
                }
            }
        }.start();
    }

    private static void registerXiaomiPush(final Context context) {
        // Registering only from the main process stops other processes of the app from repeating
        // the registration. The resulting id arrives later in MiPushReceiver.onCommandResult.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, getMetaDataString(context, "com.xiaomi.push.app_id"), getMetaDataString(context, "com.xiaomi.push.api_key"));
        }
    }

    /**
     * Each branch runs only when all earlier tests fail, so a device matching several of them (for
     * example EMUI and OPPO support) uses the first one. A device matching none gets no push
     * registration and no notification channel.
     */
    public static void initPush(final Context context) {
        if (EMUIUtils.isEMUI()) {
            LogUtils.a("华为推送");
            fetchHuaweiToken(context);
        } else if (MIUIUtils.isMIUI()) {
            LogUtils.a("小米推送");
            registerXiaomiPush(context);
            MiPushClient.setLocalNotificationType(context, 1);
        } else if (Rom.isVivo()) {
            LogUtils.a("vivo推送");
            // The vivo client is initialised and push is turned on before a token is requested.
            // The token can then arrive both through the callback below and through
            // ViVoPushMessageReceiver.onReceiveRegId, and each of these registers it.
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                }
            });
            // The app id and key come from manifest meta-data; if a key is missing,
            // getMetaDataString yields null for it.
            VUpsManager.getInstance().registerToken(context,
                    getMetaDataString(context, "com.vivo.push.app_id"),
                    getMetaDataString(context, "com.vivo.push.api_key"),
                    "XXX",
                    new UPSRegisterCallback() {
                        @Override
                        public void onResult(TokenResult tokenResult) {
                            //0代表接口调用正常
                            if (tokenResult.getReturnCode() == 0) {
                                LogUtils.a("VIVO token = " + tokenResult.getToken());
                                PushRegistrar.registerPushToken("vivo", tokenResult.getToken(), context);
                            }
                        }
                    });
        } else if (PushManager.isSupportPush(context)) {
            LogUtils.a("oppo推送");
            // The register callback forwards the id only when the result code in the first
            // argument is 0 (success).
            PushManager.getInstance().register(context, getMetaDataString(context, "com.oppo.push.app_id"), getMetaDataString(context, "com.oppo.push.api_key"), new PushCallback() {
                @Override
                public void onRegister(int i, final String s) {
                    LogUtils.a("OPPO registerId = " + s);
                    if (i == 0) {
                        PushRegistrar.registerPushToken("oppo", s, context);
                    }
                }

                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onSetPushTime(int i, String s) {

                }

                @Override
                public void onSetAliases(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetAliases(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onSetTags(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetTags(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onSetUserAccounts(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onGetUserAccounts(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onGetTags(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onGetAliases(int i, List<SubscribeResult> list) {

                }
            });
            // The notification channel is created only in the OPPO branch, and only on API 26 and
            // later.
            createNotificationChannel(context);
        }
    }

    /**
     * 判断是否具有推送能力
     */
    public static boolean isPushSupported(Context context) {
        // Unlike initPush and unregisterPush, this also returns true for Rom.isOppo even when
        // PushManager.isSupportPush is false. A true result therefore does not mean initPush will
        // register anything.
        return (EMUIUtils.isEMUI()) || (MIUIUtils.isMIUI()) || (Rom.isVivo()) || Rom.isOppo() || PushManager.isSupportPush(context);
    }

    /**
     * 判断是不是在主进程，如果不在的话，就不执行注册方法
     */
    private static boolean isMainProcess(Context context) {
        // Finds the current pid among the running processes and also requires that process's name
        // to equal the package name, which is the default name of the app's main process.
        final int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //activityManager.getRunningAppProcesses()方法能获取到所有正在运行的进程；而activityManager.getRunningServices()方法能获取到所有正在运行的Service
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == myPid && mainProcessName.equals(appProcess.processName)) {
                return true;
            }
        }
        // No match, including an empty process list, counts as not the main process.
        return false;
    }

    public static void unregister(Context context) {
        unregisterPush(context);
    }

    /**
     * Every branch re-sends currentToken to the server in mode 1. Xiaomi, vivo and OPPO first turn
     * off or unregister the vendor channel, while the Huawei branch makes only the server call.
     * Nothing here clears currentToken.
     */
    public static void unregisterPush(final Context context) {
        if (EMUIUtils.isEMUI()) {
            //TODO 华为需要做取消注册
            registerPushTokenWithMode("huawei", currentToken, context);
        } else if (MIUIUtils.isMIUI()) {
            MiPushClient.unregisterPush(context);
            registerPushTokenWithMode("xiaomi", currentToken, context);
        } else if (Rom.isVivo()) {
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                }
            });
            registerPushTokenWithMode("vivo", currentToken, context);
        } else if (PushManager.isSupportPush(context)) {
            PushManager.getInstance().unRegister();
            registerPushTokenWithMode("oppo", currentToken, context);
        }
    }


    /**
     * Tries TelephonyManager.getDeviceId first. It falls back to Settings.Secure.ANDROID_ID when
     * that call throws (for example a SecurityException without phone-state permission) or returns
     * null or an empty string.
     */
    private static String getDeviceId(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 把第三方推送的token传给TIM
     */
    public static void sendTokenToTim(String s) {
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM(s);
    }

    /**
     * Does nothing below API 26. The constructor sets DEFAULT importance, but setImportance raises
     * it to HIGH before createNotificationChannel, so the channel is registered as HIGH.
     */
    private static void createNotificationChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = "ixtero_channel_im";
            // 用户可以看到的通知渠道的名字.
            String name = "IxteRo_IM消息";
            // 用户可以看到的通知渠道的描述
            String description = "用于离线或者在线提醒用户消息";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知渠道的重要程度
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            //最后在notificationmanager中创建该通知渠道
            context.getSystemService(NotificationManager.class).createNotificationChannel(mChannel);
        }
    }

    /**
     * Returns null for a null context or key, and an empty string when the package lookup fails or
     * the app has no meta-data. Otherwise it returns Bundle.getString, which gives null if the key
     * is missing or its value is not a string. For example, "com.vivo.push.app_id" returns that
     * manifest entry's value when it is stored as a string.
     */
    public static String getMetaDataString(Context context, String key) {
        if ((context == null) || (key == null)) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((ai != null) && (ai.metaData != null)) {
                return ai.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return "";
    }
}
