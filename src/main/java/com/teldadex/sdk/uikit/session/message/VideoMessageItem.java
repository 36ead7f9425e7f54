/*
 * Shows a video message through ThumbMessageItem, extracting a frame from the local video as its
 * thumbnail, and opens the video player on tap.
 */
package com.teldadex.sdk.uikit.session.message;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.session.activity.WatchVideoActivity;
import com.teldadex.sdk.uikit.support.util.image.BitmapLoader;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;

public class VideoMessageItem extends ThumbMessageItem {
    @Override
    protected String resolvePath(String source) {
        VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
        String path = videoAttachment.getThumbPathForSave();

        try {
            // Replaces the text after the last dot with jpeg, so "a/b.mp4" becomes "a/b.jpeg".
            path = path.substring(0, path.lastIndexOf(".") + 1) + "jpeg"; // 修正扩展名
        } catch (Exception e) {
            path = path + ".jpeg";
        }

        // A failed extraction returns null, which bindContent shows as the placeholder image.
        if (!BitmapLoader.extractThumbnail(source, path)) {
            return null;
        }

        return path;
    }

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_video;
    }

    @Override
    protected void onContentClick() {
        WatchVideoActivity.start(context, message);
    }
}
