/*
 * Plus-panel action that picks images. The result intent carries a list of file paths under
 * MediaPicker.EXTRA_FILE_PATHS, and onActivityResult turns them into files passed one by one to
 * onPicked, all of them when multiSelect is set and otherwise only the first.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.content.Intent;

import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;

import java.io.File;
import java.util.List;

/**
 * 从相册或相机取图片的功能，取到的每张图片交给 onPicked
 */
public abstract class PickImageAction extends BaseAction {

    // 多选时发送取到的全部图片，否则只发第一张
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    protected abstract void onPickedVideo(File video, long videoLength, int videoWidth, int videoHeight);

    /**
     * 选图结果的存放路径
     */
    protected String tempFile() {
        // Example name: pick_ followed by the current time in milliseconds and .jpg, inside the
        // activity's cache directory, so two picks in different milliseconds get different files.
        return new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> paths = data.getStringArrayListExtra(MediaPicker.EXTRA_FILE_PATHS);
        // With multiSelect false the loop runs once, for paths.get(0); with true it covers every
        // returned path in order.
        for (int i = 0; i < (multiSelect ? paths.size() : 1); i++) {
            onPicked(new File(paths.get(i)));
        }
    }
}
