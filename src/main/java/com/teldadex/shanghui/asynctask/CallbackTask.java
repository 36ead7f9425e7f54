/*
 * Forwards this task's results to its own TaskNotifier: dispatchResult reports them as cancelled
 * and dispatchFinal reports them as completed.
 */
package com.teldadex.shanghui.asynctask;

public abstract class CallbackTask extends Task {

    private TaskNotifier notifier = new TaskNotifier();

    protected final void dispatchResult(Object[] results) {
        notifier.notifyCancelled(this, results);
    }

    protected final void dispatchFinal(Object[] results) {
        notifier.notifyCompleted(this, results);
    }

}
