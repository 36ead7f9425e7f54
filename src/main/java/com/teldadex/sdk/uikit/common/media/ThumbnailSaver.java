/*
 * Writes a bitmap as a JPEG at quality 75 into a fixed thumbnail folder on external storage. It
 * returns the file's absolute path, or null if writing fails with an IOException.
 */
package com.teldadex.sdk.uikit.common.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixtero.android.SDKGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频缩略图保存器
 */

public class ThumbnailSaver {
    /**
     * Computed once when the class loads, from the package name of the SDK global context:
     * <external storage>/<package>/videothumb.
     */
    public static String thumbDir = Environment.getExternalStorageDirectory()
            + "/" + SDKGlobal.getContext().getPackageName() + "/" + "videothumb";

    public static String saveBitmap(Bitmap thumbBmp, String thumbName, Context context) {
        File dir = new File(thumbDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(thumbDir + "/" + thumbName + ".jpg");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Whatever exists at the target path is removed, so the stream below writes a new file
        // named <thumbName>.jpg.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }

        return file.getAbsolutePath();
    }
}
