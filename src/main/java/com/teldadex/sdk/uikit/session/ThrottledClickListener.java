/*
 * Splits taps on one view into single and double clicks by the time since the last single click.
 * Only the final onClick is seen by the view; subclasses act in onSingleClick and onDoubleClick,
 * and the listener keeps the last click time as its only state.
 */
package com.teldadex.sdk.uikit.session;

import android.os.SystemClock;
import android.view.View;

/**
 * 区分单击和双击：上次单击后 300 毫秒内的点击算双击，不再算单击
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME = 300;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 1000 and 1200 ms differ by 200, under 300, so the second one is a
        // double click.
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            // Resetting to 0 makes the next tap count as single, so a third quick tap, for example
            // at 1350 ms, starts a new pair instead of giving a second double click.
            lastClickTime = 0;
            onDoubleClick();
        } else {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    protected abstract void onDoubleClick();
}
