/*
 * Display helpers for file names and sizes.
 */
package com.teldadex.sdk.uikit.common.util.file;

import java.util.Locale;

/**
 * 文件名与大小的显示
 */
public class FileUtil {

    /**
     * Text after the last dot of the name, "" when there is none.
     */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // E.g. "a.tar.gz" gives "gz", and null gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Bytes as "512B", "1.5K", "2.0M" or "1.2G".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String units = "KMG";
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the unit is G, e.g. 1536 becomes 1.5 at
        // unit 0, "1.5K"; larger sizes stay in G.
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%c", value, units.charAt(unit));
    }
}
