package com.teldadex.sdk.uikit.model;

import com.teldadex.sdk.uikit.DrawableIds;

/**
 * 标题栏配置
 */
public class ToolbarOptions {

    /**
     * Shown on the tool bar when set; otherwise the screen's title is shown.
     */
    public String title;

    /**
     * Icon of the back button, which acts as the back key.
     */
    public int navigateId = DrawableIds.nim_actionbar_white_back_icon;
}
