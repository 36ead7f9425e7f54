/*
 * Base class for image and video messages that show a thumbnail with a progress overlay.
 * bindContent picks the image source in this order: the thumb path, the local file as converted by
 * the subclass's resolvePath, inline data written to disk, and finally a placeholder plus either a
 * download or a load from the remote URL. updateAvatars then sets the progress and failure
 * indicators. loadImage sizes the view through adjustSize before loading. findViews must run
 * first, because it assigns thumbView and the progress views that the other methods use.
 */
package com.teldadex.sdk.uikit.session.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.common.ui.imageview.MsgThumbImageView;
import com.teldadex.sdk.uikit.support.util.image.BitmapLoader;
import com.teldadex.sdk.uikit.support.util.image.BitmapUtils;
import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;
import com.teldadex.sdk.uikit.common.util.string.StringUtil;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;

import java.io.File;
import java.io.IOException;

/**
 * 图片、视频缩略图消息显示
 */
public abstract class ThumbMessageItem extends BaseMessageViewHolder {
    protected MsgThumbImageView thumbView;
    protected View progressCover;
    protected TextView progressText;

    /**
     * deleteSource is true for paths returned by resolvePath or written from inline data, and
     * false for the attachment's own thumb path. A null path shows the default drawable.
     */
    private void loadImage(String path, boolean deleteSource) {
        com.blankj.utilcode.util.LogUtils.a("path : " + path);
        adjustSize(path);
        if (path != null) {
            thumbView.loadAsPath(deleteSource, path, message.getUuid(), thumbMaxWidth(), thumbMaxWidth(), getDefaultBackground());
        } else {
            thumbView.loadAsResource(DrawableIds.nim_image_default, getDefaultBackground());
        }
    }

    private void adjustSize(String path) {
        int[] bounds = null;
        // Size comes first from decoding the file. The attachment's width and height are used only
        // for image and video types, when decoding fails or the path is null. If neither source
        // gives bounds, the view keeps its current size.
        File thumbFile = path != null ? new File(path) : null;
        if (thumbFile != null) {
            bounds = BitmapLoader.decodeBound(thumbFile);
        }
        if (bounds == null) {
            // 无法从文件读取尺寸时，从附件读取
            if (message.getMsgType() == MsgTypeEnum.image) {
                // 直接从 image attachment 读
                ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                bounds = new int[]{imageAttachment.getWidth(), imageAttachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                // 直接从 video attachment 读
                VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
                bounds = new int[]{videoAttachment.getWidth(), videoAttachment.getHeight()};
            }
        }

        if (bounds != null) {
            // The source bounds are fitted into the thumbMaxWidth × thumbMaxHeight box before the
            // view is resized.
            BitmapUtils.SizeInfo sizeInfo = BitmapUtils.getThumbnailDisplaySize(bounds[0], bounds[1], thumbMaxWidth(), thumbMaxHeight());
            setViewsSize(sizeInfo.width, sizeInfo.height, thumbView);
        }
    }

    public static int thumbMaxWidth() {
        // On a 1080 px screen, this gives (int)(1080*0.515625) = 556 as the width and
        // (int)(1080*0.2375) = 256 as the height below.
        return (int) (ScreenUtil.screenWidth * 0.515625);
    }

    public static int thumbMaxHeight() {
        return (int) (ScreenUtil.screenWidth * 0.2375);
    }

    private int getDefaultBackground() {
        return DrawableIds.nim_message_item_round_bg;
    }

    private void updateAvatars() {
        // The overlay shows while the message is sending, or while a received message's attachment
        // is transferring. The percentage comes from the message list panel's progress for this
        // message.
        if (message.getStatus() == MsgStatusEnum.sending
                || (isReceivedMessage() == true && message.getAttachStatus() == AttachStatusEnum.transferring)) {
            progressCover.setVisibility(View.VISIBLE);
            sendProgress.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(StringUtil.getPercentString(getMessageListPanel().getProgress(message)));
        } else {
            progressCover.setVisibility(View.GONE);
            sendProgress.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
        }

        // The failure icon depends only on the attachment or message fail status. It is decided
        // after the block above, so this result wins over the GONE set there.
        if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
            alertView.setVisibility(View.VISIBLE);
        } else {
            alertView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindContent() {
        // The cast requires a FileAttachment; the factory routes image and video attachments to
        // the subclasses.
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        String thumPath = fileAttachment.getThumbPath();
        String url = fileAttachment.getUrl();
        if (!TextUtils.isEmpty(thumPath)) {
            loadImage(thumPath, false);
        } else if (!TextUtils.isEmpty(path)) {
            // When a local file exists, the subclass turns it into a displayable path (unchanged
            // for pictures, an extracted frame for videos). A null result shows the placeholder.
            loadImage(resolvePath(path), true);
        } else {
            // Only images can carry inline data. It is written to getPathForSave and loaded from
            // there, and updateAvatars runs before the early return. If saving throws, the stack
            // trace is printed and the image is not reloaded.
            String data = fileAttachment instanceof ImageAttachment ? ((ImageAttachment) fileAttachment).getData() : null;
            if (!TextUtils.isEmpty(data)) {
                String thumnail = fileAttachment.getPathForSave();
                try {
                    BitmapUtils.saveDataToFile(data, thumnail);
                    loadImage(resolvePath(thumnail), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                updateAvatars();
                return;
            }

            loadImage(null, false);

            // A transferred, def or fail status triggers downloadAttachmentIfNeeded. Any other
            // status loads the URL directly, sized by the image's own dimensions or, for other
            // types, by thumbMaxWidth in both directions.
            if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def || message.getAttachStatus() == AttachStatusEnum.fail) {
                downloadAttachmentIfNeeded();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if (fileAttachment instanceof ImageAttachment) {
                        ImageAttachment imageAttachment = (ImageAttachment) fileAttachment;
                        thumbView.loadAsPath(false, url, message.getUuid(), imageAttachment.getWidth(), imageAttachment.getHeight(), getDefaultBackground());
                    } else {
                        thumbView.loadAsPath(false, url, message.getUuid(), thumbMaxWidth(), thumbMaxWidth(), getDefaultBackground());
                    }
                }
            }
        }

        updateAvatars();
    }

    @Override
    protected void findViews() {
        thumbView = (MsgThumbImageView) findViewById(IdRes.message_item_thumb_thumbnail);
        // sendProgress is an inherited field assigned here, so that updateAvatars can show or hide
        // it.
        sendProgress = (ProgressBar) findViewById(IdRes.message_item_thumb_progress_bar);
        progressCover = findViewById(IdRes.message_item_thumb_progress_cover);
        progressText = (TextView) findViewById(IdRes.message_item_thumb_progress_text);
    }

    /**
     * Maps a local attachment path to the file that should be displayed; returning null makes
     * bindContent show the placeholder.
     */
    protected abstract String resolvePath(String source);
}
