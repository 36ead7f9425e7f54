/*
 * Keeps at most one task per name in a map, and every operation here synchronizes on that map.
 */
package com.teldadex.shanghui.asynctask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class TaskStore implements TaskRegistry {

    public HashMap<String, Task> tasks = new HashMap<String, Task>();

    @Override
    public Task putIfAbsent(Task task) {
        String name = task.getTaskName();
        synchronized (tasks) {
            Task existing = tasks.get(name);
            // The first task stored under a name stays; later tasks with that name get the stored
            // one back.
            if (existing == null)
                tasks.put(name, existing = task);

            return existing;
        }
    }

    @Override
    public Task removeTask(Task task) {
        String name = task.getTaskName();
        synchronized (tasks) {
            // Removes whatever is stored under this name, which may be a different task object
            // than the argument.
            return tasks.remove(name);
        }
    }

    @Override
    public Collection<Task> getAll() {
        synchronized (tasks) {
            // Returns a snapshot copy, so callers can iterate and remove without holding the lock.
            return new ArrayList<Task>(tasks.values());
        }
    }

}
