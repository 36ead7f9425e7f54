/*
 * Keeps the single dialog and its progress bar in static fields: show replaces any earlier dialog,
 * updateProgress writes into the current bar, and dismiss clears both fields.
 */
package com.teldadex.sdk.uikit.widget.dialog.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * 进度框：横向进度条，0~100，同一时间只显示一个
 */
public class ProgressDialogHelper {

    private static AlertDialog dialog;

    private static ProgressBar progressBar;

    public static void show(Activity activity) {
        dismiss();
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, updateProgress(40) fills the bar to 40 percent; ProgressBar limits
        // values above 100 to the max.
        progressBar.setMax(100);
        // 24 dp converted to pixels, for example 72 px at density 3.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        dialog = new AlertDialog.Builder(activity).setView(progressBar).create();
        dialog.show();
    }

    /**
     * Does nothing while no progress dialog is up.
     */
    public static void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        progressBar = null;
    }
}
