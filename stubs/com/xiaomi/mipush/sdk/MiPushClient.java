// Stands in for Xiaomi push's client: no Xiaomi push service behind it, so no registration ever answers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
    }
}
