/*
 * Builds a TaskManager on the given scheduler and hands it to TaskManagerWrapper to wrap.
 */
package com.teldadex.shanghui.asynctask;

public class DefaultTaskManager extends TaskManagerWrapper {

    public DefaultTaskManager(TaskScheduler scheduler) {
        super(new TaskManager(scheduler));
    }

}
