/*
 * Shows the full image of an image message. When the attachment already has a local path it is
 * decoded at once; otherwise a placeholder is shown while the SDK downloads the attachment, and
 * the callback shows either the image or a failure picture. A single tap or a downward swipe on
 * the zoomable view closes the screen through the gesture listener.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.imageview.BaseZoomableImageView;
import com.teldadex.sdk.uikit.common.ui.imageview.ImageGestureListener;
import com.teldadex.sdk.uikit.support.util.image.BitmapLoader;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 查看图片消息的原图。原图不在本机时先下载；单击或下滑关闭。
 */
public class WatchMessagePictureActivity extends UI {

    private BaseZoomableImageView pictureView;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.big_head_picture);
        pictureView = findViewById(IdRes.watch_image_view);
        // Both back and finish gestures close the screen; a long press does nothing.
        pictureView.setImageGestureListener(new ImageGestureListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onLongPress() {
            }
        });

        IMMessage message = (IMMessage) getIntent().getSerializableExtra("message");
        final ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // A non-null path means the file is already local, so no download is started.
        if (attachment.getPath() != null) {
            showPicture(attachment.getPath());
            return;
        }
        // The placeholder stays until the download callback replaces it.
        pictureView.setImageResource(DrawableIds.nim_image_default);
        UcSTARSDKClient.getService(MsgService.class).downloadAttachment(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // The callback can arrive after the screen closed; returning then avoids touching
                // views of a finished activity.
                if (isActivityClosed()) {
                    return;
                }
                // The path is read again from the same attachment after the download; success
                // needs code 200 and a path, and anything else shows the failure image.
                if (code == 200 && attachment.getPath() != null) {
                    showPicture(attachment.getPath());
                } else {
                    pictureView.setImageResource(DrawableIds.nim_image_download_failed);
                }
            }
        });
    }

    private void showPicture(String path) {
        pictureView.setImageBitmap(BitmapLoader.loadBitmap(path, false));
    }
}
