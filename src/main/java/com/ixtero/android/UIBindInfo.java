/*
 * Holds one status, starting at UNLOGIN, and publishes changes to it through EventDispatcher.
 */
package com.ixtero.android;

import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.sdk.StatusCode;

/**
 * The login state of the link; each change reaches AuthServiceObserver.observeOnlineStatus.
 */
public final class UIBindInfo {

    private static volatile StatusCode statusCode = StatusCode.UNLOGIN;

    private UIBindInfo() {
    }

    public static StatusCode getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(StatusCode code) {
        // Notifies only on a real change, so setting the same code twice gives one event, not two.
        if (statusCode != code) {
            statusCode = code;
            EventDispatcher.notifyObservers("AuthServiceObserver/observeOnlineStatus", code);
        }
    }
}
