/*
 * Plays one voice message at a time for the whole app. playDelayed stops the current playback and
 * schedules startTask on the main thread; startTask prepares a MediaPlayer from the attachment's
 * path, marks received messages read, reports start to the listener and begins progress ticks
 * every 500 ms. Completion stops playback and, when bindToAdapter enabled it, starts the next
 * unread received voice message found in the adapter. stop is the single place that cancels
 * pending tasks, releases the player and reports the end, and each change refreshes the bound
 * adapter's rows.
 */
package com.teldadex.sdk.uikit.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.teldadex.sdk.uikit.EarphoneModeStore;
import com.teldadex.sdk.uikit.common.media.audio.AudioPlayListenerHost;
import com.teldadex.sdk.uikit.common.media.audio.AudioSource;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 语音消息播放器。整个应用只有一个，同一时间只播放一条语音消息；播放进度报告给当前显示这条消息的一行。
 * 听筒模式（EarphoneModeStore）下用通话音量播放。
 */
public class AudioMessagePlayer implements AudioPlayListenerHost {

    /**
     * Milliseconds between progress reports and the delay before the first one.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private static AudioMessagePlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer player;

    /**
     * Set as soon as a start is scheduled, so it is non-null during the delay as well as while
     * playing.
     */
    private IMMessage playingMessage;

    /**
     * Kept after stop so onPlayEnd can report which source ended.
     */
    private AudioSource playingSource;

    private AudioPlayListener playListener;

    private BaseAdapter adapter;

    /**
     * True only when bindToAdapter was asked for it with a received message.
     */
    private boolean playNext;

    /**
     * The context is not kept: one player serves every chat screen.
     */
    public static synchronized AudioMessagePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioMessagePlayer();
        }
        return instance;
    }

    @Override
    public AudioPlayListener getPlayListener() {
        return playListener;
    }

    @Override
    public void setPlayListener(AudioPlayListener listener) {
        playListener = listener;
    }

    /**
     * The message waiting to start or playing; null when idle.
     */
    public IMMessage getPlayingMessage() {
        return playingMessage;
    }

    /**
     * Stops what is playing and starts message after the delay. Asking for the message that is
     * already playing only stops it.
     */
    public void playDelayed(long delayMillis, IMMessage message, AudioPlayListener listener) {
        // Must be computed before stop, which clears playingMessage.
        boolean same = playingMessage != null && playingMessage.isTheSame(message);
        // Stopping first makes any previous message end and report onPlayEnd to the old listener
        // before the new listener is installed.
        stop();
        playListener = listener;
        // Asking again for the playing message acts as a toggle: it stops and nothing new starts.
        if (same) {
            return;
        }
        playingMessage = message;
        // startTask runs on the main looper after the delay; stop removes it if another request
        // comes first.
        handler.postDelayed(startTask, delayMillis);
    }

    /**
     * The rows of adapter are refreshed as playback moves on. With playNext, the end of a received
     * message starts the next unread received voice message of adapter.
     */
    public void bindToAdapter(boolean playNext, BaseAdapter adapter, IMMessage message) {
        this.adapter = adapter;
        // Example: playNext requested while binding a sent message gives false, so the end of a
        // sent message never moves on.
        this.playNext = playNext && message.getDirect() == MsgDirectionEnum.In;
    }

    public void stop() {
        // Both tasks are removed first so no start or progress tick can run after stop.
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(progressTask);
        // Cleared even when nothing is playing yet, which cancels a scheduled start.
        playingMessage = null;
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        // onPlayEnd is reported only when a player existed, so cancelling a start that never ran
        // reports nothing.
        if (playListener != null) {
            playListener.onPlayEnd(playingSource);
        }
    }

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            // playingMessage is non-null here because stop removes this task whenever it clears
            // the message.
            AudioAttachment attachment = (AudioAttachment) playingMessage.getAttachment();
            playingSource = new AudioSource(attachment.getPath(), attachment.getDuration());
            player = new MediaPlayer();
            try {
                // The earphone mode chooses the call stream, else the music stream, before the
                // data source is set.
                player.setAudioStreamType(EarphoneModeStore.isEarphoneMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
                player.setDataSource(playingSource.getPath());
                player.prepare();
            } catch (Exception e) {
                // no playable file (not downloaded yet)
                stop();
                return;
            }
            // Each player gets its own completion listener, so the end of playback leads to
            // onCompletion and the chain to the next message.
            player.setOnCompletionListener(mp -> onCompletion());
            player.start();
            // Only received messages are marked read; their status is what findNextUnread checks.
            if (playingMessage.getDirect() == MsgDirectionEnum.In) {
                playingMessage.setStatus(MsgStatusEnum.read);
            }
            if (playListener != null) {
                playListener.onPlayStart(playingSource);
            }
            // The first progress report comes 500 ms after start; progressTask then reposts itself
            // until stop removes it.
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
            refreshRows();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The position is read from the live player; stop removes this task before releasing
            // the player.
            if (playListener != null) {
                playListener.onPlayProgress(playingSource, player.getCurrentPosition());
            }
            // Reposting keeps reports every 500 ms for as long as playback lasts.
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        }
    };

    private void onCompletion() {
        // Saved before stop, which clears playingMessage, so the search knows where to start.
        IMMessage finished = playingMessage;
        stop();
        // No next message is sought unless playNext was set by bindToAdapter.
        IMMessage next = playNext ? findNextUnread(finished) : null;
        if (next != null) {
            // the row of the next message takes the listener when it is bound again
            playDelayed(0, next, null);
        }
        refreshRows();
    }

    private IMMessage findNextUnread(IMMessage finished) {
        if (adapter == null) {
            return null;
        }
        // Becomes true once the finished message has been passed, so only later rows are
        // candidates and the finished one itself is never returned.
        boolean after = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            IMMessage item = (IMMessage) adapter.getItem(i);
            if (after && item.getMsgType() == MsgTypeEnum.audio && item.getDirect() == MsgDirectionEnum.In
                    && item.getStatus() != MsgStatusEnum.read && item.getAttachStatus() == AttachStatusEnum.transferred) {
                return item;
            }
            // Example: rows A (finished), B (sent audio), C (received, unread, downloaded audio)
            // give C; B fails the direction test.
            after = after || item.isTheSame(finished);
        }
        return null;
    }

    private void refreshRows() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
