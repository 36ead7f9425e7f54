/*
 * Finds the current process's name by matching its pid against the running app processes that the
 * ActivityManager reports.
 */
package com.teldadex.shanghui.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 进程相关工具
 */
public class ProcessUtil {

    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a manager or a process list there is nothing to match, so the name is unknown;
        // the list is fetched again for the loop below.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // No listed process has this pid.
        return null;
    }
}
