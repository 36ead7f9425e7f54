/*
 * Holds the address, the target path and the listener of one download that TransferManager runs.
 */
package com.ixtero.android.net.http.transfer;

/**
 * A file to fetch with HTTP GET into a local path.
 */
public class DownloadTask {

    /**
     * Not final, so the address can be filled in after the task is built.
     */
    private String url;

    /**
     * The final path; the data is first written to this path plus ".part".
     */
    private final String path;

    private final TransferListener listener;

    /**
     * @param url the address, or null to set it later with {@link #setUrl(String)}
     * @param path where the file is written; missing parent folders are created
     * @param listener told of the progress and the end; not null
     */
    public DownloadTask(String url, String path, TransferListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public TransferListener getListener() {
        return listener;
    }
}
