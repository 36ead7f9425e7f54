/*
 * Plays a video message through PlayVideoActivity. start either opens the player at once with the
 * local path or, when the file is missing, shows a toast, downloads the attachment and opens the
 * player from the download callback. The player is opened with the path under EXTRA_PATH.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.media.PlayVideoActivity;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 播放视频消息。视频不在本机时先下载，下载完成后播放。
 */
public class WatchVideoActivity extends PlayVideoActivity {

    public static void start(final Context context, IMMessage message) {
        final VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        // A local path means no download is needed.
        if (attachment.getPath() != null) {
            play(context, attachment.getPath());
            return;
        }
        // The toast is the only sign of progress, since no screen opens until the download ends.
        ToastHelper.showText("正在下载视频");
        UcSTARSDKClient.getService(MsgService.class).downloadAttachment(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only code 200 with a path now set counts as success; any other result shows a
                // failure toast and no player opens.
                if (code == 200 && attachment.getPath() != null) {
                    play(context, attachment.getPath());
                } else {
                    ToastHelper.showText("视频下载失败");
                }
            }
        });
    }

    /**
     * Shared by the direct and the post-download paths so both open the player the same way.
     */
    private static void play(Context context, String path) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }
}
