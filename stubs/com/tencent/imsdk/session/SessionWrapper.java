// Stands in for the calling vendor's IM SDK process check.
package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class SessionWrapper {

    /**
     * True in the process named after the package; before API 28, which can't tell, always true.
     */
    public static boolean isMainProcess(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || context.getPackageName().equals(Application.getProcessName());
    }
}
