/*
 * Offers a two-item dialog to record a video or pick one, and starts the chosen screen for a
 * result with a request code the caller picks. The host activity must pass the returned Intent to
 * handleCameraResult or handleAlbumResult. Both follow the same route: the picked content is
 * copied into the app cache directory under a timestamp name, and then the listener receives that
 * file. The listener is not called when the result has no uri, when the copy reports failure, or
 * when the stream cannot be opened.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileIOUtils;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频消息的来源：拍摄或从相册选择。选中的视频复制到缓存目录后交给 OnVideoSelectedListener
 */
public class VideoMessageHelper {

    public interface OnVideoSelectedListener {
        /**
         * @param displayName 文件名，不含扩展名
         */
        void onVideoSelected(File video, String displayName);
    }

    private final Activity activity;

    private final OnVideoSelectedListener listener;

    public VideoMessageHelper(Activity activity, OnVideoSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The chosen screen answers the activity with the request code given for it.
     */
    public void showSourceChooser(final int albumRequestCode, final int cameraRequestCode) {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(0, "拍摄视频"));
        items.add(new ActionItem(0, "从相册中选择视频"));
        // The click handler must dismiss the dialog, but it is created before the dialog exists.
        // The one-slot array lets the lambda read the reference after it is filled.
        final ActionDialog[] dialog = new ActionDialog[1];
        dialog[0] = new ActionDialog(activity, items, (position, item) -> {
            dialog[0].dismiss();
            // Position 0 is the first item added, so recording goes with the camera request code.
            if (position == 0) {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), cameraRequestCode);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), albumRequestCode);
            }
        });
        dialog[0].show();
    }

    public void handleCameraResult(Intent data) {
        onVideoPicked(data);
    }

    public void handleAlbumResult(Intent data) {
        onVideoPicked(data);
    }

    // A cancelled screen gives no data and nothing is sent
    private void onVideoPicked(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The extension comes from the content's MIME type, and mp4 is used when none is found.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        // For example, at 12345 ms the file is video_12345.mp4, and the listener receives
        // video_12345 without the extension.
        String name = "video_" + System.currentTimeMillis();
        File video = new File(activity.getCacheDir(), name + "." + (extension != null ? extension : "mp4"));
        try {
            // The listener runs only when the copy returns true.
            if (FileIOUtils.writeFileFromIS(video, activity.getContentResolver().openInputStream(uri))) {
                listener.onVideoSelected(video, name);
            }
        } catch (FileNotFoundException e) {
            // An unopenable uri is only logged, so the caller receives no callback at all.
            e.printStackTrace();
        }
    }
}
