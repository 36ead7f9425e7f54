// Stands in for OPPO push's manager: no OPPO push service behind it, so no registration id ever arrives.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;
import com.ixtero.android.sdk.push.Rom;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * True on an OPPO system only.
     */
    public static boolean isSupportPush(Context context) {
        return Rom.isOppo();
    }

    /**
     * Does nothing, while the real register answers through onRegister.
     */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }

    public void unRegister() {
    }
}
