/*
 * Handles Xiaomi MiPush broadcasts. A successful "register" command result forwards the
 * registration id to PushRegistrar as the "xiaomi" platform. A clicked notification brings up the
 * launcher activity of a fixed package, and the other callbacks only log.
 */
package com.teldadex.shanghui.mixpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Fixed package name used to look up the launch intent when a notification is clicked.
     */
    private String mainPackageName = "com.teldadex.zhihui";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.a("onReceiveRegisterResult message.getContent : " + message.getResultCode());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d("TAG", "onCommandResult is called---- " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the registration command is handled. Result code 0 means success, and in that case
        // the first command argument is taken as the registration id.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                String registerId = arguments.get(0);
                PushRegistrar.registerPushToken("xiaomi", registerId, context);
                LogUtils.a("xiaomi registerId = " + registerId);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.a("onNotificationMessageClicked message.getContent : " + message.getContent());
        //通知栏点击
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(mainPackageName);
        // The launcher action and category are set, and FLAG_ACTIVITY_NEW_TASK is required because
        // the activity is started from a receiver context rather than from an activity.
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        //透传消息
        LogUtils.a("onReceivePassThroughMessage message.getContent : " + message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //通知弹出
        LogUtils.a("onNotificationMessageArrived message.getContent : " + message.getContent());
    }
}
