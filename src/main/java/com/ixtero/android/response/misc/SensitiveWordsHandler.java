/*
 * Handles a StringResponse whose value locates a sensitive-word file. It derives a file name from
 * the value and maps it to a .txt file under the sensitiveword directory. An existing file is
 * loaded into SensitiveWordHelper at once. Otherwise it is downloaded first and loaded on
 * completion, where the new path is recorded in ConfigStore and the previously recorded file is
 * deleted.
 */
package com.ixtero.android.response.misc;

import android.text.TextUtils;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.config.ConfigStore;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.http.transfer.DownloadTask;
import com.ixtero.android.net.http.transfer.TransferListener;
import com.ixtero.android.net.http.transfer.TransferManager;
import com.ixtero.android.response.handler.ResponseHandler;
import com.ixtero.android.util.storage.IxteRoExternalStorage;

import java.io.File;
import java.io.IOException;

public class SensitiveWordsHandler extends ResponseHandler {
    @Override
    public void onResponse(Response response) {
        String value = ((StringResponse) response).getValue();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String fileName;
        // For example, "a?fileName=abc" gives "abc" (the text after the last '='), and "a/b/abc"
        // gives "abc" (the text after the last '/').
        if(value.contains("fileName=")){
            fileName = value.substring(value.lastIndexOf('=') + 1);
        }else {
            fileName = value.substring(value.lastIndexOf('/') + 1);
        }
        // A name of "0" stops here, with nothing loaded or downloaded.
        if(fileName.equals("0")){
            return;
        }
        final String filePath = IxteRoExternalStorage.get().getDirRoot() + "/sensitiveword" + "/" + fileName + ".txt";
        LogWrapper.info("SensitiveWordsResHandler", filePath);
        final File localFile = new File(filePath);
        // The canonical-path check rejects names such as "../x" whose file would land outside the
        // sensitiveword directory.
        if (!isInsideDir(new File(IxteRoExternalStorage.get().getDirRoot() + "/sensitiveword"), localFile)) {
            LogWrapper.info("SensitiveWordsResHandler", "invalid file name");
            return;
        }
        boolean needDownload = true;
        // Whether the file exists is the only test, and its contents are not checked.
        if (localFile.exists()) {
            LogWrapper.info("SensitiveWordsResHandler", "existed");
            needDownload = false;
        }
        if (needDownload) {
            TransferListener listener = new TransferListener() {
                @Override
                public final void onStart() {
                }

                @Override
                public void onTotalSize(long total) {
                }

                @Override
                public void onTransferProgress(long uploaded) {
                }

                @Override
                public final void onCompleted() {
                    // A missing config entry is treated as an empty path.
                    final String sensitiveWordPath = ConfigStore.get("sensitiveWordFile") == null ? "" : ConfigStore.get("sensitiveWordFile").getValue();
                    if (!sensitiveWordPath.equals(filePath)) {
                        final File oldFile = new File(sensitiveWordPath);
                        // The previously recorded file is deleted only if it exists and the
                        // downloaded target is a regular file.
                        if (oldFile.exists() && localFile.isFile()) {
                            oldFile.delete();
                        }
                    }
                    // The new path is recorded after cleanup, so the next download can find and
                    // delete this file.
                    ConfigStore.put("sensitiveWordFile", filePath);
                    SensitiveWordHelper.get().init(filePath);
                }

                @Override
                public final void onError() {
                }

                @Override
                public final void onFailed() {
                }
            };
            DownloadTask downloadRequest = new DownloadTask(null, filePath, listener);
            // The full response value is used as the download URL, and the file is written to
            // filePath.
            downloadRequest.setUrl(value);
            TransferManager.getInstance().submit(downloadRequest);
        } else {
            SensitiveWordHelper.get().init(filePath);
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Adding the separator stops a sibling such as "sensitivewordX" from passing the
            // prefix test. An IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
