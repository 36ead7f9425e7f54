/*
 * Implemented by TaskManagerWrapper, which passes submit and cancelAll straight to a TaskManager.
 */
package com.teldadex.shanghui.asynctask;

/**
 * Takes named tasks to run; a name that is already registered gets the registered task back.
 */
public interface TaskDispatcher {

    Task submit(boolean forceMainThread, String name, Task task, Object... args);

    void cancelAll();

}
