/*
 * File helpers: a check that a path names an existing regular file, and a buffered copy that
 * creates the target's folders and reports the bytes copied.
 */
package com.teldadex.sdk.uikit.common.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件检查与复制
 */
public class FileCheckUtil {

    public static boolean isFileExists(String path) {
        // Null, empty and directory paths all give false.
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    /**
     * Copies source to target, making target's folder when missing. Returns the bytes copied, or
     * -1 when the copy fails.
     */
    public static long copyFile(String source, String target) {
        File parent = new File(target).getParentFile();
        // A null parent means the target has no folder part, so there is no folder to create.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return -1;
        }
        long total = 0;
        // Both streams close even on failure. An existing target is overwritten, and a failed copy
        // keeps whatever was already written.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        } catch (IOException e) {
            // A missing source also ends here, because opening it throws.
            return -1;
        }
        return total;
    }
}
