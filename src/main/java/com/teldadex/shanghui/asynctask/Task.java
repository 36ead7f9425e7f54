/*
 * Defines one unit of background work and how its results get back to the caller.
 * TaskManager.submit fills in the handler, info and state before scheduling. runTask then runs
 * doInBackground with the stored args and passes the results to postResult. That runs onResult and
 * onPostResult either on the handler's thread or inline, depending on runOnMain. TaskState is
 * shared between the worker and whoever cancels, which is why the cancelled flag is volatile.
 */
package com.teldadex.shanghui.asynctask;

import android.os.Handler;

public abstract class Task {

    /**
     * handler, info and state stay null until submit assigns them; until then isCancelled,
     * getTaskName and runTask throw NullPointerException.
     */
    Handler handler;
    TaskInfo info;
    TaskState state;

    protected abstract Object[] doInBackground(Object[] args);

    protected void onResult(Object[] results) {
    }

    protected void onCancelled(Object[] results) {
    }

    protected void onPostResult(Object[] results) {
    }

    protected void onError(Throwable e) {
    }

    protected boolean isCancelled() {
        return state.cancelled;
    }

    protected String getTaskName() {
        return info.name;
    }

    boolean runTask() {
        // runCount counts every attempt; TaskManager.cancelAll reads it to tell started tasks from
        // ones that have not run yet.
        state.runCount++;
        state.restarted = false;
        Object[] results = null;
        try {
            results = doInBackground(info.args);
        } catch (Throwable e) {
            onError(e);
            state.failed = true;

        }
        // Only a normal return with restarted set to true skips posting and returns false. A
        // failure always posts, with null results.
        if (state.failed || !state.restarted) {
            postResult(results);
            return true;
        } else {
            return false;
        }
    }

    protected int getRunCount() {
        return state.runCount;
    }

    @Override
    public String toString() {
        return describe(true);
    }

    private final void postNotify(final boolean completed,
                                  final Object[] results) {
        // Posts to the handler only when main-thread delivery was requested and a handler exists;
        // otherwise the callbacks run on the current thread.
        if (info.runOnMain && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyResult(completed, results);
                }
            });
        } else {
            notifyResult(completed, results);
        }
    }

    public void cancel() {
        state.cancelled = true;
    }

    protected final void postResult(final Object[] results) {
        // Always reports the results as completed.
        postNotify(true, results);
    }

    private final void notifyResult(boolean completed,
                                    final Object[] results) {
        // Completed results run onResult first and then onPostResult.
        if (completed) {
            onResult(results);
            onPostResult(results);
        } else {
            onCancelled(results);
        }
    }

    public final String describe(boolean full) {
        // Example: runOnMain true, name x, runCount 1, restarted false give B<T> K<x> C<1> P<F>
        // when full is true.
        StringBuilder builder = new StringBuilder();
        builder.append(info);
        if (full)
            builder.append(" ").append(state);

        return builder.toString();
    }

    static class TaskInfo {
        boolean runOnMain;
        String name;
        Object[] args;

        TaskInfo(boolean mainThread, String name, Object[] args) {
            this.runOnMain = mainThread;
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("B").append("<>".charAt(0))
                    .append(runOnMain ? "T" : "F")
                    .append("<>".charAt(1)).append(" ")
                    .append("K").append("<>".charAt(0)).append(name)
                    .append("<>".charAt(1));
            return sb.toString();
        }
    }

    static class TaskState {
        /**
         * Volatile because cancel() may be called from a thread other than the one running the
         * task.
         */
        volatile boolean cancelled;
        int runCount;
        boolean restarted;
        boolean failed;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("C").append("<>".charAt(0)).append(runCount)
                    .append("<>".charAt(1)).append(" ")
                    .append("P").append("<>".charAt(0))
                    .append(restarted ? "T" : "F")
                    .append("<>".charAt(1));
            return sb.toString();
        }
    }

}
