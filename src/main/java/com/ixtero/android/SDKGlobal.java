/*
 * Static holder read across the SDK. setContext must run before anything that calls getContext,
 * such as SDKSharedPreferences. Login code sets the login info, app key and error code that other
 * code reads back, and getService only forwards to the client's registry.
 */
package com.ixtero.android;

import android.content.Context;

import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.LoginInfo;

/**
 * Process-wide state of the SDK: the application context, the options, the current login.
 */
public final class SDKGlobal {

    private static Context context;
    private static SDKOptions options = new SDKOptions();
    /**
     * volatile so that a login set on one thread is seen by readers on other threads.
     */
    private static volatile LoginInfo loginInfo;
    private static String appKey;
    private static volatile int errorCode;

    private SDKGlobal() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the given one, so an Activity passed here is
        // not held for the life of the process. A null argument throws.
        SDKGlobal.context = context.getApplicationContext();
    }

    /** The service or observer interface's implementation: {@link UcSTARSDKClient#getService}. */
    public static <T> T getService(Class<T> api) {
        return UcSTARSDKClient.getService(api);
    }

    public static SDKOptions getSDKOption() {
        return options;
    }

    public static void setSDKOption(SDKOptions sdkOptions) {
        // Null resets to default options, so getSDKOption never returns null.
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }

    /** The logged-in account, "" when there is none. */
    public static String currAccount() {
        // Reads the field once, so a concurrent setLoginInfo(null) cannot change it between the
        // null check and getAccount.
        LoginInfo info = loginInfo;
        return info == null || info.getAccount() == null ? "" : info.getAccount();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /** The code of the server's last refusal of a login. */
    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }
}
