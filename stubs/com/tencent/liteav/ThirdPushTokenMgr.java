// Stands in for the calling module's offline push token manager: there is no IM SDK to hand tokens to.
package com.tencent.liteav;

public class ThirdPushTokenMgr {

    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void setPushTokenToTIM(String token) {
    }

    public void initTIMOfflinePushSettings() {
    }
}
