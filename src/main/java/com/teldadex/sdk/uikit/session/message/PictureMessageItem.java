/*
 * Shows an image message using ThumbMessageItem's thumbnail and progress handling, and opens the
 * full picture viewer on tap.
 */
package com.teldadex.sdk.uikit.session.message;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.session.activity.WatchMessagePictureActivity;

/**
 * 图片消息item
 */
public class PictureMessageItem extends ThumbMessageItem {
    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_picture;
    }

    @Override
    protected void onContentClick() {
        WatchMessagePictureActivity.start(context, message);
    }

    /**
     * An image file can be loaded as its own thumbnail, so the local path is returned unchanged.
     */
    @Override
    protected String resolvePath(String path) {
        return path;
    }
}
