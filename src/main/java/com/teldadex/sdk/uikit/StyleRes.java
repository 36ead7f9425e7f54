/*
 * Exposes two of the UI kit's style resource ids under public names.
 */
package com.teldadex.sdk.uikit;

/**
 * UIKIT库中样式资源 id 列表
 */
public final class StyleRes {
    public static final int DialogTheme = R.style.DialogTheme;
    public static final int main_menu_animStyle = R.style.main_menu_animStyle;
}
