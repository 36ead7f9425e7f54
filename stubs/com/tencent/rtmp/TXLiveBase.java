// Stands in for the calling vendor's live SDK base: no SDK and no licence behind it.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    /**
     * A fixed "0"; the live SDK returns its version string.
     */
    public static String getSDKVersionStr() {
        return "0";
    }

    /**
     * Checks nothing: no licence is ever valid here.
     */
    public void setLicence(Context context, String url, String key) {
    }
}
