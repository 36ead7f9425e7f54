package com.teldadex.sdk.uikit.common.media.audio;

/**
 * A player that reports its playback to one listener at a time.
 */
public interface AudioPlayListenerHost {

    AudioPlayListener getPlayListener();

    void setPlayListener(AudioPlayListener listener);

    interface AudioPlayListener {
        void onPlayStart(AudioSource source);

        /**
         * @param progress milliseconds played so far
         */
        void onPlayProgress(AudioSource source, long progress);

        void onPlayEnd(AudioSource source);
    }
}
