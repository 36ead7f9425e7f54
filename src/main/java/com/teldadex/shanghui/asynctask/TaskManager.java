/*
 * Owns the task registry and scheduling for one scheduler. Each submitted task gets its info,
 * state and the delivery handler, and is registered under its name. Only a task that wins the
 * registration is scheduled. The scheduler reports back through finishListener, which unregisters
 * completed tasks so that their name can be used again.
 */
package com.teldadex.shanghui.asynctask;

import android.os.Handler;
import android.os.Looper;

public class TaskManager implements TaskDispatcher {

    /**
     * Common {@link Handler} used as a target for main thread
     * {@link Task} execution.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper
            .getMainLooper());

    private final TaskRegistry taskStore = new TaskStore();
    /**
     * Tasks whose runTask returned false stay registered, so a new submit under the same name gets
     * the old task back instead of running.
     */
    private final TaskScheduler.TaskCallback finishListener = new TaskScheduler.TaskCallback() {
        @Override
        public void onTaskFinished(Task task, boolean completed) {
            if (completed)
                remove(task);
        }
    };
    private final TaskScheduler scheduler;
    private final Handler handler;

    public TaskManager(TaskScheduler scheduler) {
        this(scheduler, MAIN_HANDLER);
    }

    public TaskManager(TaskScheduler scheduler, Handler handler) {
        // Every task run by this scheduler reports to this manager from now on.
        scheduler.setCallback(finishListener);
        this.scheduler = scheduler;
        this.handler = handler;
    }

    public void remove(Task task) {
        taskStore.removeTask(task);
    }

    @Override
    public void cancelAll() {
        // getAll returns a copy, so removing entries inside the loop does not disturb iteration.
        // Tasks that have not started stay registered but are still marked cancelled.
        for (Task task : taskStore.getAll()) {
            if (task.getRunCount() > 0)
                taskStore.removeTask(task);
            task.cancel();
        }
    }

    @Override
    public Task submit(boolean forceMainThread, String name, Task task,
                       Object... args) {
        // Assigned before the store lookup because putIfAbsent reads the name from info; a
        // duplicate that loses still has these fields replaced.
        task.info = new Task.TaskInfo(forceMainThread, name, args);
        task.state = new Task.TaskState();
        task.handler = handler;
        // a task with the same name that is already registered wins
        Task existing = taskStore.putIfAbsent(task);
        // Example: submitting A named x and then B named x before A completes returns A both
        // times, and B never runs.
        if (task == existing)
            scheduler.schedule(task);

        return existing;
    }

}
