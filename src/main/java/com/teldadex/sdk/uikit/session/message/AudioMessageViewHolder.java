/*
 * Renders a voice-message row and keeps it in step with the single shared player fetched in
 * findViews(). Each bind styles the bubble for the message direction and sets the alert, progress
 * and unread-dot visibility from the message and attachment status. It then sizes the bubble from
 * the clip duration. Finally it either attaches this row's play listener to the player, when the
 * player reports this message as playing, or releases it. That listener then drives the duration
 * text and the frame animation, so a recycled row picks playback back up after scrolling.
 */
package com.teldadex.sdk.uikit.session.message;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.media.audio.AudioPlayListenerHost;
import com.teldadex.sdk.uikit.common.media.audio.AudioSource;
import com.teldadex.sdk.uikit.session.audio.AudioMessagePlayer;
import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;
import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

public class AudioMessageViewHolder extends BaseMessageViewHolder {

    /**
     * Durations above this many seconds all get the maximum bubble width. Because the field is
     * public and static, a change affects every row bound afterwards.
     */
    public static int maxDurationSec = 120;

    private View audioContainer;
    private ImageView playingAnimationView;
    private TextView durationText;
    private View unreadIndicator;

    private AudioMessagePlayer audioPlayer;

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_audio;
    }

    @Override
    protected void findViews() {
        durationText = (TextView) findViewById(IdRes.message_item_audio_duration);
        audioContainer = findViewById(IdRes.message_item_audio_container);
        unreadIndicator = findViewById(IdRes.message_item_audio_unread_indicator);
        playingAnimationView = (ImageView) findViewById(IdRes.message_item_audio_playing_animation);

        audioPlayer = AudioMessagePlayer.getInstance(context);
    }

    @Override
    protected void bindContent() {
        // bindContent() runs last in bind(), so the alert and progress states set here override
        // the ones the base class already set.
        updateBubbleStyle();
        updateStatusViews();
        refreshAudioState();
    }

    @Override
    protected void onContentClick() {
        if (audioPlayer == null) {
            return;
        }
        if (message.getDirect() == MsgDirectionEnum.In
                && message.getAttachStatus() != AttachStatusEnum.transferred) {
            // 如果语音附件没有下载，不响应点击事件
            return;
        }
        // The unread dot is hidden at once on tap instead of waiting for a rebind; the message
        // status itself is not changed here.
        if (message.getStatus() != MsgStatusEnum.read) {
            unreadIndicator.setVisibility(View.GONE);
        }
        // The player receives this row's listener, so its progress and end callbacks update this
        // row's text and animation; 500L is passed as the delay argument.
        audioPlayer.playDelayed(500L, message, playListener);
        audioPlayer.bindToAdapter(true, adapter, message);
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        // The player's listener is cleared only when it is this row's own. If another row has
        // already taken over playback, that row's listener stays in place.
        if (audioPlayer.getPlayListener() != null && audioPlayer.getPlayListener().equals(playListener)) {
            audioPlayer.setPlayListener(null);
        }
    }

    private void updateStatusViews() {
        // The cast assumes the attachment is an AudioAttachment; any other type throws
        // ClassCastException.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        MsgStatusEnum status = message.getStatus();
        AttachStatusEnum attachStatus = message.getAttachStatus();
        // With no local path, the alert follows failure of either the attachment or the message.
        // With a path, this block leaves the alert as the base class set it.
        if (TextUtils.isEmpty(attachment.getPath())) {
            if (attachStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }

        // A successful message whose attachment is still in the default state also shows the
        // alert, overriding the base class, which hides it for any status other than fail.
        if (attachStatus == AttachStatusEnum.def && status == MsgStatusEnum.success) {
            alertView.setVisibility(View.VISIBLE);
        }

        // Progress shows while the message is sending or the attachment is transferring. For
        // example, a received clip still transferring shows it even though the base class hid it.
        if (status == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
            sendProgress.setVisibility(View.VISIBLE);
        } else {
            sendProgress.setVisibility(View.GONE);
        }

        // The unread dot needs all three conditions: received, attachment transferred, and status
        // not read.
        if (isReceivedMessage() && attachStatus == AttachStatusEnum.transferred && message.getStatus() != MsgStatusEnum.read) {
            unreadIndicator.setVisibility(View.VISIBLE);
        } else {
            unreadIndicator.setVisibility(View.GONE);
        }
    }

    private void refreshAudioState() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        long duration = attachment.getDuration();
        updateBubbleWidth(duration);

        // A recycled row may still hold the listener for another message. It releases the
        // listener, shows the full duration and stops the animation.
        if (!isCurrentAudioMessage(audioPlayer, message)) {
            if (audioPlayer.getPlayListener() != null && audioPlayer.getPlayListener().equals(playListener)) {
                audioPlayer.setPlayListener(null);
            }
            updateDurationText(duration);
            stopPlayingAnimation();
        } else {
            // Re-registering here reconnects progress updates when a row showing the playing
            // message is rebound, replacing whatever listener the player held.
            audioPlayer.setPlayListener(playListener);
            startPlayingAnimation();
        }
    }

    private void updateBubbleStyle() {
        if (isReceivedMessage()) {
            // Received bubbles put the animation on the left and the duration on the right, and
            // sent bubbles mirror this. Padding is 15 dp on the animation side and 10 dp on the
            // other.
            setViewGravity(playingAnimationView, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            setViewGravity(durationText, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            audioContainer.setBackgroundResource(DrawableIds.shape_nim_message_item_left_selector);
            audioContainer.setPadding(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(8.0F), ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(8.0F));
            playingAnimationView.setBackgroundResource(DrawableIds.nim_audio_animation_list_left);

            // 音频时长
            durationText.setTextColor(Color.BLACK);
        } else {
            setViewGravity(playingAnimationView, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            setViewGravity(durationText, Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Sent messages never show the unread dot.
            unreadIndicator.setVisibility(View.GONE);
            audioContainer.setBackgroundResource(DrawableIds.shape_nim_message_item_right_selector);
            audioContainer.setPadding(ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(8.0F), ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(8.0F));
            playingAnimationView.setBackgroundResource(DrawableIds.nim_audio_animation_list_right);

            // 音频时长
            durationText.setTextColor(Color.WHITE);
        }
    }


    /**
     * 语音播放监听器
     */
    private AudioPlayListenerHost.AudioPlayListener playListener = new AudioPlayListenerHost.AudioPlayListener() {

        @Override
        public void onPlayProgress(AudioSource source, long progress) {
            // Progress past the clip length is ignored, so the last shown value stays.
            if (progress > source.getDuration()) {
                return;
            }
            updateDurationText(progress);
        }

        @Override
        public void onPlayEnd(AudioSource source) {
            // When playback ends, the text goes back to the full clip duration.
            updateDurationText(source.getDuration());
            stopPlayingAnimation();
        }

        @Override
        public void onPlayStart(AudioSource source) {
            startPlayingAnimation();
        }
    };

    /**
     * 动画
     */
    private void startPlayingAnimation() {
        // Only an AnimationDrawable background can be started; any other background leaves the
        // view still.
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) playingAnimationView.getBackground();
            animation.start();
        }
    }

    private void stopPlayingAnimation() {
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) playingAnimationView.getBackground();
            animation.stop();
            // After stopping, frame index 2 is selected, so the idle icon always shows the same
            // frame rather than wherever playback stopped.
            animation.selectDrawable(2);
        }
    }

    private void updateDurationText(long millisecond) {
        long seconds = TimeFormatter.toSeconds(millisecond);
        // A negative converted value clears the text. Otherwise the seconds are shown followed by
        // a double-quote mark, e.g. 5 becomes 5".
        if (seconds >= 0) {
            durationText.setText(seconds + "\"");
        } else {
            durationText.setText("");
        }
    }

    // 更新语音消息条的宽度
    private void updateBubbleWidth(long millisecond) {
        long seconds = TimeFormatter.toSeconds(millisecond);
        int maxDurationSeconds = maxDurationSec;
        int bubbleWidth = calcBubbleWidth(seconds, maxDurationSeconds);
        // The width is written into the container's existing layout params, and the params are set
        // again so the change is applied.
        ViewGroup.LayoutParams layoutParams = audioContainer.getLayoutParams();
        layoutParams.width = bubbleWidth;
        audioContainer.setLayoutParams(layoutParams);
    }

    /**
     * Returns a pixel width between min and max. The factor 0.6366... is 2/π, so
     * (2/π)·atan(seconds/10) runs from 0 toward 1. With screenWidth 1080, min is 202 and max is
     * 648. At 10 s, atan(1)=π/4 gives 0.5 and a width of 202+223=425. At 120 s the factor is about
     * 0.947, for about 624. Zero or fewer seconds gives 202, and above maxSeconds gives 648.
     */
    private int calcBubbleWidth(long seconds, int maxSeconds) {
        int min = getMinBubbleWidth();
        int max = getMaxBubbleWidth();

        int width;
        if (seconds <= 0) {
            width = min;
        } else if (seconds > 0 && seconds <= maxSeconds) {
            // 按反正切曲线在最小和最大宽度之间取值
            double p = (max - min) * 0.6366197723675814 * Math.atan(seconds / 10.0);
            width = (int) (p + min);
        } else {
            // 最大只能显示maxSeconds
            width = max;
        }
        // The clamp keeps the result inside min..max on every branch.
        if (width < min) {
            width = min;
        } else if (width > max) {
            width = max;
        }

        return width;
    }

    /**
     * 60% of ScreenUtil.screenWidth, truncated, e.g. 1080 gives 648; the minimum uses 18.75%, e.g.
     * 202.
     */
    public static int getMaxBubbleWidth() {
        return (int) (ScreenUtil.screenWidth * 0.6);
    }

    public static int getMinBubbleWidth() {
        return (int) (ScreenUtil.screenWidth * 0.1875);
    }

    /**
     * Matches through isTheSame against the player's current message. When nothing is playing
     * (null), the result is false.
     */
    protected boolean isCurrentAudioMessage(AudioMessagePlayer audioPlayer, IMMessage message) {
        if (audioPlayer.getPlayingMessage() != null && audioPlayer.getPlayingMessage().isTheSame(message)) {
            return true;
        }

        return false;
    }

    /**
     * Returning 0 makes the base class call setBackgroundResource(0), which clears the content
     * container's background so that only the audio container's own bubble shows.
     */
    @Override
    protected int getLeftBubbleBackground() {
        return 0;
    }

    @Override
    protected int getRightBubbleBackground() {
        return 0;
    }

}
