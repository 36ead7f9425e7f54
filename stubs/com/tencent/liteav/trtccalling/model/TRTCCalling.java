// Stands in for the calling module's call engine: no calling service, so login fails and no call ever comes.
package com.tencent.liteav.trtccalling.model;

import android.content.Context;

public class TRTCCalling {

    private static final TRTCCalling INSTANCE = new TRTCCalling();

    public static TRTCCalling sharedInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Delegates are never called: no call events happen.
     */
    public void addDelegate(TRTCCallingDelegate delegate) {
    }

    public void removeDelegate(TRTCCallingDelegate delegate) {
    }

    public void hangup() {
    }

    public void destroy() {
    }

    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        callback.onError(-1, "no calling server");
    }

    public interface ActionCallBack {
        void onSuccess();

        void onError(int code, String msg);
    }
}
