/*
 * Camera action: opens the media picker in capture mode and sends the resulting picture as an
 * image message.
 */
package com.teldadex.sdk.uikit.session.actions;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker.PickerOption;
import com.ixtero.android.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * actions 照相
 * <p/>
 */
public class TakeImageAction extends PickImageAction {

    public TakeImageAction() {
        super(DrawableIds.nim_message_take_photo_selector, StringResources.input_panel_take_photo, true);
    }

    @Override
    public void onClick() {
        // The result comes back under the code from makeRequestCode(4), the same value the gallery
        // action uses.
        int requestCode = makeRequestCode(4);
        // 仅使用拍照
        PickerOption pickerOption = new PickerOption();
        pickerOption.titleResId = getTitleId();
        pickerOption.multiSelect = true;
        pickerOption.maxSelectNum = 9;
        pickerOption.cropOutput = false;
        pickerOption.outputX = 720;
        pickerOption.outputY = 720;
        pickerOption.outputPath = tempFile();
        // The options match the gallery action, including the nine-item limit, but takeImage asks
        // for capture rather than album selection.
        MediaPicker.takeImage(getActivity(), requestCode, pickerOption);
    }

    @Override
    protected void onPicked(File file) {
        // 图片路径发送
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    @Override
    protected void onPickedVideo(File video, long videoLength, int videoWidth, int videoHeight) {
    }
}
