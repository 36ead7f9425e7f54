package com.teldadex.sdk.uikit;

import android.os.Environment;

import com.ixtero.android.SDKGlobal;

public class StoragePaths {
    /**
     * This field is not final, so any caller can reassign it at runtime.
     */
    public static String defaultName = "我的公司";

    /**
     * These paths are built once, when the class is first loaded. SDKGlobal.getContext() must
     * already return a context by then, or class initialisation fails.
     */
    public final static String downloadDir = Environment.getExternalStorageDirectory() + "/" + SDKGlobal.getContext().getPackageName() + "/download/";
    public final static String fileDir = Environment.getExternalStorageDirectory() + "/" + SDKGlobal.getContext().getPackageName() + "/ixtero/file/";
}
