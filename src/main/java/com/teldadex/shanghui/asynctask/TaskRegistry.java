/*
 * Keyed by task name; putIfAbsent and removeTask return a Task, and getAll returns every
 * registered one.
 */
package com.teldadex.shanghui.asynctask;

import java.util.Collection;

/**
 * Holds the registered tasks, one per task name.
 */
public interface TaskRegistry {

    Task putIfAbsent(Task task);

    Task removeTask(Task task);

    Collection<Task> getAll();

}
