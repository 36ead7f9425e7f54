/*
 * Rebuilds the UI kit's caches whenever the SDK reports the online status LOGINED. It does this
 * through one shared observer that registerObserver adds to or removes from the SDK.
 */
package com.teldadex.sdk.uikit;

import com.teldadex.sdk.uikit.cache.CacheManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthServiceObserver;

/**
 * The account's stored data can be read only once the link login has opened its database, so each
 * login (the automatic one at start and each one after a broken link) builds the caches again.
 */
public class LoginSyncDataStatusObserver {
    private static LoginSyncDataStatusObserver instance;

    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // Every other status is ignored, so a logout or a broken link leaves the caches as
            // they are.
            if (status == StatusCode.LOGINED) {
                CacheManager.buildCache();
            }
        }
    };

    public static synchronized LoginSyncDataStatusObserver getInstance() {
        if (instance == null) {
            instance = new LoginSyncDataStatusObserver();
        }
        return instance;
    }

    /**
     * The same statusObserver instance is passed both ways, so false removes exactly what true
     * added.
     */
    public void registerObserver(boolean register) {
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }
}
