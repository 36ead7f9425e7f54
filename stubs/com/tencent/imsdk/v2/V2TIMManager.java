// Stands in for the calling vendor's IM SDK manager: there is no IM server behind it, so login fails.
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * False: there is no SDK to initialise.
     */
    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        return false;
    }

    public void login(String userId, String userSig, V2TIMCallback callback) {
        callback.onError(-1, "no IM server");
    }

    /**
     * Nothing is logged in, so logging out succeeds at once.
     */
    public void logout(V2TIMCallback callback) {
        callback.onSuccess();
    }
}
