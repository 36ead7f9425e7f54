package com.teldadex.sdk.uikit.common.media.picker;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Picks images from the system gallery or camera. The activity gets the result for the request
 * code it passes: the image is copied to a file whose path is the "file_path" extra; a multiple
 * pick lists every path in "file_paths".
 */
public class MediaPicker {

    public static final String EXTRA_FILE_PATH = "file_path";

    public static final String EXTRA_FILE_PATHS = "file_paths";

    public static class PickerOption implements Serializable {
        public int titleResId;
        public boolean multiSelect;
        /** At most this many images are kept from a multiple pick; 0 keeps all. */
        public int maxSelectNum;
        /** Center-crop and scale each image to outputX by outputY. */
        public boolean cropOutput;
        public int outputX;
        public int outputY;
        /** File of the (first) image; others go beside it. Null picks a file in the cache dir. */
        public String outputPath;
    }

    public static class PickerOptions extends PickerOption {
        public boolean crop;
        public int cropWidth;
        public int cropHeight;
    }

    public static void pickImage(Activity activity, int requestCode, PickerOption option) {
        start(activity, requestCode, option, false);
    }

    public static void takeImage(Activity activity, int requestCode, PickerOption option) {
        start(activity, requestCode, option, true);
    }

    public static void startPicker(Activity activity, int requestCode, PickerOptions options) {
        options.cropOutput = options.crop;
        options.outputX = options.cropWidth;
        options.outputY = options.cropHeight;
        pickImage(activity, requestCode, options);
    }

    private static void start(Activity activity, int requestCode, PickerOption option, boolean camera) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(MediaPickerActivity.EXTRA_OPTION, option);
        intent.putExtra(MediaPickerActivity.EXTRA_CAMERA, camera);
        activity.startActivityForResult(intent, requestCode);
    }
}
