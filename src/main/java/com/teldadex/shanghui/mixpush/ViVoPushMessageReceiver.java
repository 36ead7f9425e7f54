/*
 * Receives vivo push events. A new registration id is registered as the "vivo" platform through
 * PushRegistrar, as the registerToken callback in PushRegistrar.initPush also does, and
 * notification clicks are ignored.
 */
package com.teldadex.shanghui.mixpush;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class ViVoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushRegistrar.registerPushToken("vivo", regId, context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }
}
