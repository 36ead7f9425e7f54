/*
 * Starts a background download through TransferManager and reports its end on the main thread.
 * Completion reports the saved path, and failure or error reports the url. Size and progress
 * events arrive but are ignored.
 */
package com.teldadex.shanghui.main.helper;

import android.os.Handler;
import android.os.Looper;

import com.teldadex.sdk.uikit.StoragePaths;
import com.ixtero.android.net.http.transfer.DownloadTask;
import com.ixtero.android.net.http.transfer.TransferListener;
import com.ixtero.android.net.http.transfer.TransferManager;

/**
 * 下载网页中的文件到下载目录
 */
public class FileDownloadHelper {

    public interface Callback {
        void onResult(String value);
    }

    /**
     * Bound to the main looper, so posting to it moves the callbacks onto the UI thread whatever
     * thread the listener runs on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Saves url as fileName in the download folder. onSuccess gets the saved path, onError the
     * url that failed; both run on the main thread.
     */
    public static void download(final String url, String fileName, final Callback onSuccess, final Callback onError) {
        // fileName is appended to the directory string as is, with no separator added.
        final String path = StoragePaths.DOWNLOAD_DIR + fileName;
        TransferManager.getInstance().submit(new DownloadTask(url, path, new TransferListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTotalSize(long total) {
            }

            @Override
            public void onTransferProgress(long transferred) {
            }

            @Override
            public void onCompleted() {
                MAIN.post(() -> onSuccess.onResult(path));
            }

            @Override
            public void onFailed() {
                // onFailed and onError both end in onError with the same url, so the caller cannot
                // tell them apart.
                MAIN.post(() -> onError.onResult(url));
            }

            @Override
            public void onError() {
                MAIN.post(() -> onError.onResult(url));
            }
        }));
    }
}
