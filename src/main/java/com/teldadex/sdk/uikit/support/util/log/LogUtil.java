/*
 * Sends UI log lines to LogHelper.print at a priority fixed by the method: debug at DEBUG, i and
 * log both at INFO, e at ERROR.
 */
package com.teldadex.sdk.uikit.support.util.log;

import android.util.Log;

import com.teldadex.sdk.uikit.util.tools.log.LogHelper;

/**
 * UI 日志
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        LogHelper.print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        LogHelper.print(Log.INFO, tag, msg);
    }

    public static void log(String tag, String msg) {
        LogHelper.print(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        LogHelper.print(Log.ERROR, tag, msg);
    }
}
