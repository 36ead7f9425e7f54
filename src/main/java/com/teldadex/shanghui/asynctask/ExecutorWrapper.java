/*
 * Pure delegation adds no queueing, threading or error handling, so the wrapped executor alone
 * decides where and when each runnable runs.
 */
package com.teldadex.shanghui.asynctask;

import java.util.concurrent.Executor;

/**
 * Hands every runnable on to the wrapped executor.
 */
public class ExecutorWrapper implements Executor {

    private final Executor executor;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

}
