package com.teldadex.sdk.uikit.common.ui.dialog;

/**
 * ActionDialog 的一项：图标（0 为无图标）与文字
 */
public class ActionItem {

    public final int icon;

    public final String title;

    public ActionItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
