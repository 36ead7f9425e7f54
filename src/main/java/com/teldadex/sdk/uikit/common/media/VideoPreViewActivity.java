/*
 * Opens the same layout and white-back-icon toolbar as the video player page, but it creates no
 * player and reads no path, so no video plays here.
 */
package com.teldadex.sdk.uikit.common.media;

import android.os.Bundle;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;

public class VideoPreViewActivity extends UI {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nim_play_video_activity);
        ToolbarOptions options = new ToolbarOptions();
        options.navigateId = DrawableIds.nim_actionbar_white_back_icon;
        setToolBar(IdRes.toolbar, options);
    }

}
