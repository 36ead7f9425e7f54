/*
 * Receives OPPO push service messages. Command messages are handed to PushParseHelper together
 * with the PushManager singleton, the same singleton on which PushRegistrar.initPush registers its
 * PushCallback. App messages and data messages are ignored.
 */
package com.teldadex.shanghui.mixpush;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.PushParseHelper;
import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOPushReceiver extends PushService {

    //命令下行
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        PushParseHelper.parseCommandMessage(getApplicationContext(), commandMessage, PushManager.getInstance());
    }

    //应用消息
    @Override
    public void processMessage(Context context, AppMessage appMessage) {

    }

    //数据消息
    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {

    }
}
