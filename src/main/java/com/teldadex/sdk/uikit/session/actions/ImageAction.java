/*
 * Gallery action: opens the media picker for up to nine items and sends each result as an image
 * message, or as a video message when the picker returns a video.
 */
package com.teldadex.sdk.uikit.session.actions;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker.PickerOption;
import com.ixtero.android.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * 图片消息发送
 * <p/>
 */
public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(DrawableIds.nim_message_plus_photo_selector, StringResources.input_panel_photo, true);
    }

    @Override
    public void onClick() {
        // The picker reports its result under this request code.
        int requestCode = makeRequestCode(4);
        PickerOption pickerOption = new PickerOption();
        pickerOption.titleResId = getTitleId();
        pickerOption.multiSelect = true;
        // Up to nine items may be chosen in one pass, without cropping.
        pickerOption.maxSelectNum = 9;
        pickerOption.cropOutput = false;
        pickerOption.outputX = 720;
        pickerOption.outputY = 720;
        // tempFile() supplies the path the picker writes its output to.
        pickerOption.outputPath = tempFile();
        MediaPicker.pickImage(getActivity(), requestCode, pickerOption);
    }

    @Override
    protected void onPicked(File file) {
        // 图片路径发送
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    @Override
    protected void onPickedVideo(File video, long videoLength, int videoWidth, int videoHeight) {
        // 视频发送
        sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), video, videoLength, videoWidth, videoHeight, video.getName()));
    }
}
