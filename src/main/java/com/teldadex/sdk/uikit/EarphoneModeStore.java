/*
 * Persists one earphone-mode flag in a private SharedPreferences file whose name includes the
 * current account, so each account keeps its own value, and a flag that was never saved reads as
 * false. UiKitHelper must be initialized first, because the file is opened through its application
 * context.
 */
package com.teldadex.sdk.uikit;

import android.content.Context;
import android.content.SharedPreferences;

public class EarphoneModeStore {
    private static final String KEY_EARPHONE_MODE = "KEY_EARPHONE_MODE";

    public static void setEarphoneMode(boolean earphoneMode) {
        putBoolean(KEY_EARPHONE_MODE, earphoneMode);
    }

    public static boolean isEarphoneMode() {
        return getBoolean(KEY_EARPHONE_MODE, false);
    }

    private static boolean getBoolean(String key, boolean value) {
        return getPreferences().getBoolean(key, value);
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        // commit writes the change to storage before returning, so an isEarphoneMode call right
        // afterwards sees the new value.
        editor.commit();
    }

    static SharedPreferences getPreferences() {
        return UiKitHelper.getAppContext().getSharedPreferences("UIKit." + AccountManager.getAccount(), Context.MODE_PRIVATE);
    }
}
