/*
 * Adapts a TaskManager to TaskDispatcher by delegation, so submit returns exactly what
 * TaskManager.submit returns; the wrapper keeps no state besides the manager.
 */
package com.teldadex.shanghui.asynctask;

/**
 * Hands every call on to the wrapped TaskManager.
 */
public class TaskManagerWrapper implements TaskDispatcher {

    private final TaskManager manager;

    public TaskManagerWrapper(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public Task submit(boolean forceMainThread, String name, Task task,
                       Object... args) {
        return manager.submit(forceMainThread, name, task, args);
    }

    @Override
    public void cancelAll() {
        manager.cancelAll();
    }

}
