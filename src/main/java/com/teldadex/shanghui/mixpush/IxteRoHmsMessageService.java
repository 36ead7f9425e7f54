/*
 * Receives Huawei HMS push callbacks and acts only on onNewToken. That callback logs a refreshed
 * token and, when the token is not empty, registers it as the "huawei" platform through
 * PushRegistrar, using the application context.
 */
package com.teldadex.shanghui.mixpush;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class IxteRoHmsMessageService extends HmsMessageService {

    private void sendTokenToServer(String token) {
        PushRegistrar.registerPushToken("huawei", token, getApplication());
    }

    /**
     * 当有消息下发时会回调onMessageReceived方法
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

    }

    @Override
    public void onNewToken(String s) {
        Log.i("IxteRoHmsMessageService ", "received refresh token:" + s);
        // Empty tokens are dropped here, so this path never stores or sends one.
        if (!TextUtils.isEmpty(s)) {
            sendTokenToServer(s);
        }
    }

    @Override
    public void onMessageSent(String s) {

    }

    @Override
    public void onSendError(String s, Exception e) {

    }
}
