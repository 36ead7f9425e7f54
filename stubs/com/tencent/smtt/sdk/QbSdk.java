// Stands in for the X5 (TBS) QbSdk: there is no X5 core, the system web view is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /**
     * Reports at once that no X5 core was loaded (onViewInitFinished(false)).
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
