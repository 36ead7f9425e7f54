/*
 * Keeps one storage root for the UI kit. init sets it and getDirectory hands out typed subfolders
 * under it, so init must run first.
 */
package com.teldadex.sdk.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

/**
 * UI 存储目录
 */
public class StorageUtil {

    private static String root;

    /**
     * rootPath null: the app's external files dir, or its internal one when there is no
     * external storage.
     */
    public static void init(Context context, String rootPath) {
        if (rootPath == null) {
            File dir = context.getExternalFilesDir(null);
            rootPath = (dir != null ? dir : context.getFilesDir()).getPath();
        }
        // The root is static, so the last init wins for the whole process.
        root = rootPath;
    }

    /**
     * The type's directory under the root, made when missing; null when it can't be made.
     */
    public static String getDirectory(StorageType type) {
        File dir = new File(root, type.dirName);
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : null;
    }
}
