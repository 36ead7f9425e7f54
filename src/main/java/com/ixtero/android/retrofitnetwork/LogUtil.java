/*
 * Wraps Log.d behind the static DEBUG switch, which starts true; String.valueOf makes a null
 * message log as the text "null".
 */
package com.ixtero.android.retrofitnetwork;

import android.util.Log;

/**
 * Debug logging of the SDK; off when DEBUG is false.
 */
public class LogUtil {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
