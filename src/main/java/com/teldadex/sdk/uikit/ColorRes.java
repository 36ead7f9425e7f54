/*
 * Re-exports the library's color resource ids as constants under their resource names, so other
 * code can refer to them through this class.
 */
package com.teldadex.sdk.uikit;

/**
 * UIKIT库中颜色资源 id 列表
 */
public final class ColorRes {
    public static final int color_blue_0888ff = R.color.color_blue_0888ff;
    public static final int color_blue_4583FF = R.color.color_blue_4583FF;
    public static final int color_blue_55affc = R.color.color_blue_55affc;
    public static final int color_divide_time_gray = R.color.color_divide_time_gray;
    public static final int white = R.color.white;
}
