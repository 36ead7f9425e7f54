/*
 * Lets code outside the input panel switch receipt mode off and redraw the most recently created
 * action grid.
 */
package com.teldadex.sdk.uikit.session.module.input;

import java.lang.ref.WeakReference;

/**
 * 关闭回执模式并刷新当前的+号面板
 */
public class ActionsHelper {

    /**
     * Held weakly, so this static field does not keep a closed screen's adapter alive. Each newly
     * created adapter replaces the previous one.
     */
    private static WeakReference<ActionsPagerAdapter> adapter = new WeakReference<>(null);

    static void attach(ActionsPagerAdapter current) {
        adapter = new WeakReference<>(current);
    }

    public static void reset() {
        ActionsPagerAdapter.isReceiptMode = false;
        ActionsPagerAdapter current = adapter.get();
        // This is null before any adapter is attached or after it has been collected. The flag is
        // cleared either way.
        if (current != null) {
            current.notifyDataSetChanged();
        }
    }
}
