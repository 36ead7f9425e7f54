package com.teldadex.sdk.uikit.common.media.audio;

/**
 * An audio clip being played: its file and its length in milliseconds.
 */
public class AudioSource {

    private final String path;

    private final long duration;

    public AudioSource(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
