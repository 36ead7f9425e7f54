/*
 * Downloads files over HTTP. submit queues a task on a single daemon thread, and download runs
 * fetch, then turns its result into one ending listener call. fetch streams the body into a
 * ".part" file beside the target and, once it is complete, replaces the target with it. Any I/O or
 * runtime failure removes the partial file and ends in onError, while a non-2xx status ends in
 * onFailed without touching the disk.
 */
package com.ixtero.android.net.http.transfer;

import com.ixtero.android.log.LogWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on a worker thread. The file is written beside its path first
 * and moved there when complete, so the path never holds a partial file.
 */
public final class TransferManager {

    private static final String TAG = "TransferManager";
    /**
     * Applies to the connect and to each read separately, not to the whole download.
     */
    private static final int TIMEOUT_MS = 30_000;
    private static final TransferManager INSTANCE = new TransferManager();

    /**
     * One thread, so downloads run one at a time in submission order; as a daemon it doesn't keep
     * the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "transfer");
        t.setDaemon(true);
        return t;
    });

    private TransferManager() {
    }

    public static TransferManager getInstance() {
        return INSTANCE;
    }

    public void submit(final DownloadTask task) {
        // Returns at once; the listener is called later on the worker thread.
        worker.execute(() -> download(task));
    }

    private void download(DownloadTask task) {
        TransferListener listener = task.getListener();
        listener.onStart();
        int code;
        try {
            // An exception thrown by a listener's size or progress callback is caught here too and
            // ends in onError.
            code = fetch(task, listener);
        } catch (IOException | RuntimeException e) {
            LogWrapper.info(TAG, "download failed: " + e + " " + task.getUrl());
            listener.onError();
            return;
        }
        // fetch only returns a non-2xx code before writing anything, so onFailed never leaves a
        // file behind.
        if (code >= 200 && code < 300) {
            listener.onCompleted();
        } else {
            LogWrapper.info(TAG, "download refused: " + code + " " + task.getUrl());
            listener.onFailed();
        }
    }

    /**
     * Writes the file when the server answers 2xx; returns the HTTP status.
     */
    private static int fetch(DownloadTask task, TransferListener listener) throws IOException {
        File target = new File(task.getPath());
        // The temporary file is the target path plus ".part".
        File part = new File(task.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            // Returns before any folder or file is created.
            if (code < 200 || code >= 300) {
                return code;
            }
            long total = conn.getContentLengthLong();
            // A length of -1 means the server sent none, and onTotalSize isn't called.
            if (total >= 0) {
                listener.onTotalSize(total);
            }
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            long done = 0;
            // Both streams are closed before the rename below.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onTransferProgress(done);
                }
            }
            // Parsed as (exists && !delete) || !renameTo: if an old file can't be deleted, the
            // rename isn't tried and the download fails.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("can't move the download to " + target);
            }
            return code;
        } catch (IOException | RuntimeException e) {
            // Removes the partial file on any failure, including a failed move, before rethrowing
            // to download.
            part.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
    }
}
