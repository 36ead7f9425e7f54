package com.teldadex.sdk.uikit;

import android.content.Context;
import android.os.Environment;

import com.ixtero.android.SDKGlobal;

import java.io.File;

public class StoragePaths {
    /**
     * This field is not final, so any caller can reassign it at runtime.
     */
    public static String defaultName = "我的公司";
    public static String STORAGE_NAME = defaultName;
    public static String departListName = defaultName;

    /**
     * These paths are built once, when the class is first loaded. SDKGlobal.getContext() must
     * already return a context by then, or class initialisation fails.
     */
    public final static String downloadDir = Environment.getExternalStorageDirectory() + "/" + SDKGlobal.getContext().getPackageName() + "/download/";
    public final static String fileDir = Environment.getExternalStorageDirectory() + "/" + SDKGlobal.getContext().getPackageName() + "/ixtero/file/";
    public final static String DOWNLOAD_DIR = downloadDir;
    public final static String FILE_DIR = fileDir;

    /**
     * Folder for pictures saved from the viewer, ending with "/": the app's external pictures
     * dir, or its internal files dir when there is no external storage.
     */
    public static String getSavePath() {
        Context context = SDKGlobal.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null ? dir : context.getFilesDir()).getPath() + "/";
    }
}
