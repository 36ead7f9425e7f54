/*
 * Extends the callback task with a tree of child tasks that follow their parent. linkTo makes this
 * task a child of another one. cancel, onCancelled and onPostResult each repeat themselves on
 * every child while holding the child list's lock, so a call reaches the whole subtree. Subclasses
 * hook in through onPreCancelled and onPreFinished, which run only while the task is not
 * cancelled. buildTaskLabel assembles a label from the class label, a fresh id and an optional
 * description.
 */
package com.teldadex.shanghui.asynctask;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.support.util.log.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ManagedTask extends CallbackTask {

    /**
     * Static and shared, so ids are unique across all ManagedTask instances; they start at 0.
     */
    private static AtomicInteger idCounter = new AtomicInteger();
    private ArrayList<ManagedTask> children = new ArrayList<ManagedTask>();

    private final void addChild(ManagedTask child) {
        // Logs the description of this task, the parent, not of the child being added.
        logDebug("link " + describe(true));
        // Locked because cancel and the result callbacks iterate this same list under the same
        // lock.
        synchronized (children) {
            children.add(child);
        }
    }

    final void attachScheduler(TaskManagerWrapper manager) {
    }

    final void linkTo(ManagedTask task) {
        task.addChild(this);
    }

    @Override
    protected final void onCancelled(Object[] results) {
        // The subclass hook is skipped once cancel() has run, but dispatch and propagation to the
        // children still happen.
        if (!isCancelled()) {
            onPreCancelled(results);
        }
        dispatchResult(results);

        synchronized (children) {
            for (ManagedTask task : children) {
                // Children are called directly in the current thread, not posted through their own
                // handlers.
                task.onCancelled(results);
            }
        }
    }

    @Override
    protected final void onPostResult(Object[] results) {
        // As in onCancelled: a cancelled task skips onPreFinished, yet its children still receive
        // the results.
        if (!isCancelled()) {
            onPreFinished(results);
        }
        dispatchFinal(results);

        synchronized (children) {
            for (ManagedTask task : children) {
                task.onPostResult(results);
            }
        }
    }

    protected void onPreCancelled(Object[] results) {
    }

    protected void onPreFinished(Object[] results) {
    }

    protected String nextId() {
        // Each call takes a new number, so building two labels for one task gives two different
        // ids.
        return Integer.toString(idCounter.getAndIncrement());
    }

    protected String getClassLabel() {
        return getClass().getSimpleName();
    }

    protected String getDescription(Object... args) {
        return null;
    }

    final static String buildTaskLabel(ManagedTask task, Object... args) {
        String clazz = task.getClassLabel();
        String id = task.nextId();
        String description = task.getDescription(args);
        StringBuilder sb = new StringBuilder();
        // The characters taken from "()" are the brackets. Example: class label Foo, id 3 and no
        // description give T(Foo)I(3); a description bar appends E(bar).
        sb.append("T").append("()".charAt(0)).append(clazz)
                .append("()".charAt(1)).append("I").append("()".charAt(0))
                .append(id).append("()".charAt(1));
        if (!TextUtils.isEmpty(description)) {
            sb.append("E").append("()".charAt(0)).append(description)
                    .append("()".charAt(1));
        }
        return sb.toString();
    }

    @Override
    public void cancel() {
        // Marks this task cancelled, then cascades to every child, and each child cascades further
        // down its own subtree.
        super.cancel();

        synchronized (children) {
            for (ManagedTask task : children) {
                task.cancel();
            }
        }
    }

    private final static void logDebug(String msg) {
        LogUtil.debug("ManagedTask", msg);
    }

}
