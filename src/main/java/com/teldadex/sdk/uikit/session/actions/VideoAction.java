/*
 * Video action: shows a camera-or-album chooser through a lazily created VideoMessageHelper and
 * gets the chosen file in its listener. It reads duration and frame size with a MediaPlayer, then
 * sends a video message. Activity results with codes 1 and 2 go to the helper's camera and album
 * handlers.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.session.helper.VideoMessageHelper;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 视频消息
 * <p/>
 */
public class VideoAction extends BaseAction {

    protected VideoMessageHelper videoMessageHelper;

    public VideoAction() {
        super(DrawableIds.nim_message_plus_video_selector, StringResources.input_panel_video);
    }

    private void initMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(), new VideoMessageHelper.OnVideoSelectedListener() {
            @Override
            public void onVideoSelected(File video, String displayName) {
                MediaPlayer mp = createMediaPlayer(video);
                // If the file cannot be opened, duration, width and height fall back to 0 and the
                // message is still sent.
                long duration = mp == null ? 0 : mp.getDuration();
                int height = mp == null ? 0 : mp.getVideoHeight();
                int width = mp == null ? 0 : mp.getVideoWidth();
                if (mp != null) {
                    // The player is released once its metadata is read, since it holds native
                    // resources.
                    mp.release();
                }
                IMMessage videoMessage = MessageBuilder.createVideoMessage(
                        getAccount(), getSessionType(), video, duration, width, height, displayName + "." + getFileExtension(video.getName()));
                sendMessage(videoMessage);
            }
        });
    }

    private VideoMessageHelper getVideoMessageHelper() {
        // Built on first use, so getActivity() is read at click or result time rather than at
        // construction.
        if (videoMessageHelper == null) {
            initMessageHelper();
        }

        return videoMessageHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 and 2 match the values given to makeRequestCode in onClick: 2 for the album argument,
        // 1 for the camera.
        switch (requestCode) {
            case 1:
                getVideoMessageHelper().handleCameraResult(data);
                break;
            case 2:
                getVideoMessageHelper().handleAlbumResult(data);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick() {
        getVideoMessageHelper().showSourceChooser(makeRequestCode(2), makeRequestCode(1));
    }

    // Extension after the last dot; empty if it holds anything but ASCII letters or digits
    private String getFileExtension(String pathName) {
        int index = pathName.lastIndexOf('.');
        if (index == -1) {
            return "";
        }

        // Every character after the dot must be an ASCII letter or digit: 'a.mp4' gives 'mp4',
        // 'a.b-c' gives ''.
        for (int i = index + 1; i < pathName.length(); i++) {
            final char c = pathName.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9')) {
                return "";
            }
        }

        return pathName.substring(index + 1, pathName.length());
    }

    private MediaPlayer createMediaPlayer(final File video) {
        MediaPlayer mp = null;
        try {
            // MediaPlayer.create returns null when the file can't be prepared, and exceptions are
            // also turned into a null result.
            mp = MediaPlayer.create(getActivity(), Uri.fromFile(video));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mp;
    }
}
