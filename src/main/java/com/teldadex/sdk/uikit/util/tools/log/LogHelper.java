/*
 * Drops messages below a static level, sends the rest to logcat and, once init names a directory,
 * also appends each one as a timestamped line; before init every priority passes and nothing is
 * written to disk.
 */
package com.teldadex.sdk.uikit.util.tools.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * UI 日志：输出到 logcat，init 给出目录后同时写入日志文件
 */
public class LogHelper {

    private static int level = Log.VERBOSE;

    private static File logFile;

    /**
     * Lines below level (an android.util.Log priority) are dropped. A non-null dir also gets
     * every line in dir/uikit.log.
     */
    public static void init(String dir, int level) {
        LogHelper.level = level;
        logFile = dir == null ? null : new File(dir, "uikit.log");
    }

    public static void print(int priority, String tag, String msg) {
        // After init(dir, Log.INFO), a Log.DEBUG message returns here because DEBUG is below INFO.
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        if (logFile == null) {
            return;
        }
        // A new SimpleDateFormat on each call, since one shared instance must not be used by
        // several threads at once.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The class lock stops lines from different threads interleaving; the writer reopens the
        // file in append mode for every line and closes it right after.
        synchronized (LogHelper.class) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.w("LogHelper", "write " + logFile + " failed", e);
            }
        }
    }
}
