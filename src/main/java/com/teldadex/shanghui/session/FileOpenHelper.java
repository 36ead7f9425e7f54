/*
 * Opens a local file with an outside app that the system chooses from the file's MIME type.
 */
package com.teldadex.shanghui.session;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型的应用打开本地文件
 */
public class FileOpenHelper {

    /**
     * The type comes from the file's extension, any type when it is unknown. The file uri is
     * handed over as is, so callers lift the file-uri check first.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, so "Report.Final.PDF" gives "pdf" and a name without
        // a dot gives an empty extension. Locale.ROOT keeps the lowercasing the same in every
        // locale.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets a context that is not an activity start the viewer; the read flag lets the
        // chosen app read the uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showText("没有可以打开该文件的应用");
        }
    }
}
