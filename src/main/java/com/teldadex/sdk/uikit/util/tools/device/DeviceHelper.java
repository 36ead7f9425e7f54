/*
 * Forwards the context to ScreenUtil.init and holds no state of its own, so calling it again just
 * repeats that call.
 */
package com.teldadex.sdk.uikit.util.tools.device;

import android.content.Context;

import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;

/**
 * 设备信息
 */
public class DeviceHelper {

    /**
     * Reads the display's metrics into ScreenUtil.
     */
    public static void init(Context context) {
        ScreenUtil.init(context);
    }
}
