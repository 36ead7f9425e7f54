/*
 * Reads and writes the last account in the UIKit shared preferences and forwards server host and
 * port reads to SDKSharedPreferences. getCurrentAccount, getAccountId and getUid all return that
 * same stored account string.
 */
package com.teldadex.sdk.uikit;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;

/**
 * The account of the last login, kept across restarts so the app can log in again at start, and
 * the link server the SDK saved at that login.
 */
public class AccountManager {
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    /**
     * "" before the first login.
     */
    public static String getAccount() {
        return getPreferences().getString(KEY_ACCOUNT, "");
    }

    public static void setAccount(String account) {
        // commit writes synchronously, so the account is on disk before the call returns, at the
        // cost of blocking the calling thread on disk I/O.
        getPreferences().edit().putString(KEY_ACCOUNT, account).commit();
    }

    public static String getCurrentAccount() {
        return getAccount();
    }

    public static String getAccountId() {
        return getAccount();
    }

    public static String getUid() {
        return getAccount();
    }

    /**
     * Host of the link server, "" before the first login.
     */
    public static String getServerIp() {
        return SDKSharedPreferences.getInstance().getServerIp();
    }

    public static String getServerHost() {
        // Same value as getServerIp, under a second name.
        return getServerIp();
    }

    public static String getServerPort() {
        // The port comes back as text, not as a number.
        return SDKSharedPreferences.getInstance().getServerPort();
    }

    /**
     * Uses the SDK's context, which the application sets before it reads the account.
     */
    private static SharedPreferences getPreferences() {
        return SDKGlobal.getContext().getSharedPreferences("UIKit", Context.MODE_PRIVATE);
    }
}
