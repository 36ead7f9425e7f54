/*
 * Runs tasks on an executor and reports each finish through one optional callback. schedule wraps
 * the task in a runnable that calls runTask and then hands the completed flag to onTaskFinished.
 * selectExecutor picks the executor, asking the subclass only for tasks marked for the main
 * thread.
 */
package com.teldadex.shanghui.asynctask;

import java.util.concurrent.Executor;

public abstract class TaskScheduler {
    private TaskCallback callback;

    private final Executor selectExecutor(Task task) {
        Executor mainExecutor = null;
        // A subclass executor is used only for runOnMain tasks. Either a null return from
        // getExecutor or a task not marked for the main thread falls back to TaskExecutor.DEFAULT.
        if (task.info.runOnMain
                && (mainExecutor = getExecutor(task)) != null)
            return mainExecutor;

        return TaskExecutor.DEFAULT;
    }

    private final Runnable createRunnable(final Task task) {
        return new Runnable() {
            @Override
            public void run() {
                boolean completed = task.runTask();
                // The callback is read when the task finishes, not when it was scheduled.
                if (callback != null)
                    callback.onTaskFinished(task, completed);
            }
        };
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    protected abstract Executor getExecutor(Task task);

    public void schedule(Task task) {
        selectExecutor(task).execute(createRunnable(task));
    }

    public static interface TaskCallback {
        public void onTaskFinished(Task task, boolean completed);
    }

}
