/*
 * Caches the display's metrics once in init; nothing updates them afterwards, and dpToPx returns 0
 * before init.
 */
package com.teldadex.sdk.uikit.support.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * Pixels of the display; all three stay 0 until init.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 gives 17.
        return (int) (dp * density + 0.5f);
    }
}
