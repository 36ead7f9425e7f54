/*
 * Builds a waiting dialog in code: a white vertical layout with the loading_sunflower view on top
 * and optional title and message lines, held in one static field so each show closes the previous
 * dialog. The returned Dialog is that same instance, so dismissing through the helper clears the
 * field, while dismissing the returned dialog directly leaves the field set until the next show or
 * dismiss.
 */
package com.teldadex.sdk.uikit.widget.dialog.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StyleRes;

/**
 * 等待框：转圈加提示文字，同一时间只显示一个
 */
public class WaitingDialogHelper {

    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private static Dialog dialog;

    /**
     * Closes the one showing before, then shows the indicator with the title and message that are
     * not empty under it.
     */
    public static Dialog show(Context context, String title, String message, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels, for example 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        // Inflating with the layout as parent but attachToRoot false gives the inflated view
        // LinearLayout params before addView attaches it.
        layout.addView(LayoutInflater.from(context).inflate(LayoutIds.loading_sunflower, layout, false));
        addText(layout, title);
        addText(layout, message);
        dialog = new Dialog(context, StyleRes.DialogTheme);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static void addText(LinearLayout layout, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(layout.getContext());
            view.setText(text);
            view.setTextColor(TEXT_COLOR);
            layout.addView(view);
        }
    }
}
