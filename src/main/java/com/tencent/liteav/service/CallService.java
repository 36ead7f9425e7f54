/*
 * Runs as a foreground Android service that logs a user into the IM SDK, then into the calling
 * component, and forwards incoming call invitations to an RxBus tag. start() stores the caller's
 * UserInfo in a static field and launches the service. onStartCommand posts the notification,
 * initializes the IM SDK in the main process, then logs in to IM. TRTCCalling login and delegate
 * registration happen only after that login succeeds. onDestroy hangs up, unregisters and destroys
 * the calling instance, then logs out of IM.
 */
package com.tencent.liteav.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.liteav.ThirdPushTokenMgr;
import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.debug.ImSdkInfoVO;
import com.tencent.liteav.login.model.ProfileManager;
import com.tencent.liteav.trtccalling.R;
import com.tencent.liteav.trtccalling.model.TRTCCalling;
import com.tencent.liteav.trtccalling.model.TRTCCallingDelegate;

import java.util.List;
import java.util.Map;

public class CallService extends Service {
    private static final int    NOTIFICATION_ID = 1002;
    // Placeholder for the IM SDK app id
    private static final int    SDK_APP_ID      = 0;
    /**
     * Key into the default SPUtils store; onStartCommand reads the IM login signature from it.
     */
    public static final String  USER_SIG        = "user_sig";
    /**
     * Written by start() before the service is launched and read in onStartCommand; when it is
     * null the IM login uses an empty user id.
     */
    public static        UserInfo       selfInfo;
    /**
     * Stays null until IM login succeeds and initTRTCCallingData runs, which is why onDestroy
     * checks it.
     */
    private              TRTCCalling    mTRTCCalling;

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only in started mode, so binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.a("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.a("onDestroy");
        // The IM login may have failed or not finished, leaving no calling instance to tear down.
        if (mTRTCCalling != null) {
            // Ends any active call before the delegate is removed and the instance destroyed, so
            // teardown follows the call's end.
            mTRTCCalling.hangup();
            mTRTCCalling.removeDelegate(mTRTCCallingDelegate);
            mTRTCCalling.destroy();
        }
        // Runs whether or not the calling instance existed; the result is only logged.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.a("logout onError ==> code : " + code + " msg : " + msg);
            }

            @Override
            public void onSuccess() {
                LogUtils.a("logout onSuccess");
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.a("onStartCommand");
        // Called before anything else, because a service started with startForegroundService on
        // Android O and later must enter the foreground promptly.
        startForeground(NOTIFICATION_ID, createForegroundNotification());
        // Only SDK initialization is limited to the main process; the login below runs in
        // whichever process starts the service.
        if (SessionWrapper.isMainProcess(this)) {
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(3);
            V2TIMManager.getInstance().initSDK(this, SDK_APP_ID, config, new V2TIMSDKListener() {
                @Override
                public void onConnectFailed(int code, String error) {
                    LogUtils.a("onConnectFailed ==> code : " + code + " error : " + error);
                }

                @Override
                public void onConnectSuccess() {
                    LogUtils.a("onConnectSuccess");
                }

                @Override
                public void onConnecting() {
                    LogUtils.a("onConnecting");
                }
            });
        }
        //登录
        String userId = selfInfo == null ? "" : selfInfo.userId;
        // The signature comes from shared preferences, while the user id comes from the static
        // UserInfo, so both must be set before start().
        String userSig = SPUtils.getInstance().getString(USER_SIG);
        LogUtils.a("userId: " + userId);
        V2TIMManager
            .getInstance()
            .login(userId, userSig, new V2TIMCallback() {
                     @Override
                     public void onError(int code, String desc) {
                         LogUtils.a("登录IM失败，所有功能不可用[" + code + "]" + desc);
                     }

                     @Override
                     public void onSuccess() {
                         LogUtils.a("登录成功");
                         // Offline push setup and the calling login happen only on IM success; on
                         // failure mTRTCCalling stays null.
                         ThirdPushTokenMgr.getInstance().initTIMOfflinePushSettings();
                         initTRTCCallingData();
                     }
                 }
            );
        return super.onStartCommand(intent, flags, startId);
    }

    private void initTRTCCallingData() {
        // Gets the shared calling instance and attaches this service's delegate to it; onDestroy
        // removes the same delegate.
        mTRTCCalling = TRTCCalling.sharedInstance(this);
        mTRTCCalling.addDelegate(mTRTCCallingDelegate);
        // These credentials come from ProfileManager's user model, not from selfInfo or shared
        // preferences, so the two logins can use different values.
        String userId = ProfileManager.getInstance().getUserModel().userId;
        String userSig = ProfileManager.getInstance().getUserModel().userSig;
        LogUtils.a("initTRTCCallingData ==> userId : " + userId);
        mTRTCCalling.login(SDK_APP_ID, userId, userSig, new TRTCCalling.ActionCallBack() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.a("登录失败! code : " + code + "  msg : " + msg);
            }

            @Override
            public void onSuccess() {
                LogUtils.a("登录成功");
            }
        });
    }

    public static void start(Context context, UserInfo params) {
        LogUtils.a("start");
        // When the service already runs, the call returns early and the new params are not stored.
        if (ServiceUtils.isServiceRunning(CallService.class)) {
            LogUtils.a("ServiceUtils.isServiceRunning(CallService.class)");
            return;
        }
        CallService.selfInfo = params;
        // Reads fields of params directly, so a null argument throws here before the service
        // starts.
        LogUtils.a("userInfo ==> userId : " + CallService.selfInfo.userId + " userAvatar: " + CallService.selfInfo.userAvatar + " userName + " + CallService.selfInfo.userName);
        Intent intent = new Intent(context, CallService.class);
        // From Android O the service is started with startForegroundService, which pairs with the
        // startForeground call in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        // Stopping the service triggers onDestroy, which hangs up and logs out.
        context.stopService(new Intent(context, CallService.class));
    }

    private Notification createForegroundNotification() {
        // The system service lookup can return null, so channel creation below is guarded.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance                                                     = NotificationManager.IMPORTANCE_HIGH;
            // The channel id must match the id given to the builder below, or the notification has
            // no channel on Android O and later.
            NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id_01", "TRTC Foreground Service Notification", importance);
            notificationChannel.setDescription("Channel description");
            // The pattern alternates wait and vibrate times in milliseconds: no delay, 1000 on,
            // 500 off, 1000 on.
            notificationChannel.setVibrationPattern(new long[] { 0, 1000, 500, 1000 });
            notificationChannel.enableVibration(true);

            if (null != notificationManager) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Before Android O the channel id is ignored and the notification is built without a
        // channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_01");
        builder.setSmallIcon(R.drawable.ic_app_round_logo).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.working)).setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Only onInvited passes data on; every other callback just writes a log line.
     */
    private TRTCCallingDelegate mTRTCCallingDelegate = new TRTCCallingDelegate() {
        @Override
        public void onError(int errCode, String errMsg) {
            LogUtils.a("onError ==> code : " + errCode + " msg : " + errMsg);
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
            LogUtils.a("onInvited  ==> sponsor : " + sponsor + " isFromGroup: " + isFromGroup + " callType : " + callType);
            // Subscribers must register with the same "tencent_im_call_info" tag to receive the
            // invitation.
            RxBus.getDefault().post(new ImSdkInfoVO(sponsor, userIdList, isFromGroup, callType), "tencent_im_call_info");

        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
            LogUtils.a("onGroupCallInviteeListUpdate ==> userIdList : " + userIdList);
        }

        @Override
        public void onUserEnter(String userId) {
            LogUtils.a("onUserEnter ==> userId : " + userId);
        }

        @Override
        public void onUserLeave(String userId) {
            LogUtils.a("onUserLeave ==> userId : " + userId);
        }

        @Override
        public void onReject(String userId) {
            LogUtils.a("onReject ==> userId : " + userId);
        }

        @Override
        public void onNoResp(String userId) {
            LogUtils.a("onNoResp ==> userId : " + userId);
        }

        @Override
        public void onLineBusy(String userId) {
            LogUtils.a("onLineBusy ==> userId : " + userId);
        }

        @Override
        public void onCallingCancel() {
            LogUtils.a("onCallingCancel ==> ");
        }

        @Override
        public void onCallingTimeout() {
            LogUtils.a("onCallingTimeout ==> ");
        }

        @Override
        public void onCallEnd() {
            LogUtils.a("onCallEnd ==> ");
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
            LogUtils.a("onUserVideoAvailable ==> userId : " + userId + " isVideoAvailable : " + isVideoAvailable);
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
            LogUtils.a("onUserVoiceVolume ==> volumeMap : " + volumeMap);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isVideoAvailable) {
            LogUtils.a("onUserAudioAvailable ==> userId : " + userId + " isVideoAvailable : " + isVideoAvailable);
        }
    };

}
