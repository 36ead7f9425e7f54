/*
 * Both hooks only write a debug line through LogUtil with the task's describe(true) text; neither
 * is final, so a subclass can override them to handle results.
 */
package com.teldadex.shanghui.asynctask;

import com.teldadex.sdk.uikit.support.util.log.LogUtil;

/**
 * Reports how a task ended, on the thread that delivers the task's results.
 */
public class TaskNotifier {

    public void notifyCancelled(CallbackTask task, Object[] results) {
        LogUtil.debug("TaskNotifier", "cancelled " + task.describe(true));
    }

    public void notifyCompleted(CallbackTask task, Object[] results) {
        LogUtil.debug("TaskNotifier", "completed " + task.describe(true));
    }

}
