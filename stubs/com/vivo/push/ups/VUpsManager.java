// Stands in for vivo push's token manager: no vivo push service behind it, so a token request fails.
package com.vivo.push.ups;

import android.content.Context;

public class VUpsManager {

    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers with a non-zero return code and no token.
     */
    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        callback.onResult(new TokenResult(1, null));
    }
}
