// Stands in for vivo push's client: no vivo push service behind it, so turning push on or off fails.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** The state reported to listeners: not 0, which means success. */
    private static final int NO_SERVICE = 1;

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(NO_SERVICE);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(NO_SERVICE);
    }
}
