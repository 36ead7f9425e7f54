package com.teldadex.shanghui.login;

import com.teldadex.sdk.uikit.UiKitHelper;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens when the user logs in on the login screen or logs out.
 */
public class LoginStateManager {

    public interface LoginStateListener {
        /**
         * code is the login's result code (200).
         */
        void onLogin(int code);

        /**
         * code is 0.
         */
        void onLogout(int code);
    }

    private static final List<LoginStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(LoginStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(LoginStateListener listener) {
        listeners.remove(listener);
    }

    static void notifyLogin(int code) {
        for (LoginStateListener listener : listeners) {
            listener.onLogin(code);
        }
    }

    /**
     * Logs the SDK out and forgets the stored token, so the next start shows the login screen. The
     * account is kept for the login screen.
     */
    public static void logout() {
        UcSTARSDKClient.getService(AuthService.class).logout();
        SDKSharedPreferences.getInstance().saveAccessToken("");
        UiKitHelper.releaseCaches();
        for (LoginStateListener listener : listeners) {
            listener.onLogout(0);
        }
    }
}
