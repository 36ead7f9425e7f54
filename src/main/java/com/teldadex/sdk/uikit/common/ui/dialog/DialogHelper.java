package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 确认框、提示框帮助类
 */
public class DialogHelper {

    /**
     * The dialog calls onConfirm or onCancel; callers override either that pair or the
     * doOkAction/doCancelAction pair the defaults hand on to.
     */
    public interface ConfirmListener {
        default void onConfirm() {
            doOkAction();
        }

        default void onCancel() {
            doCancelAction();
        }

        default void doOkAction() {
        }

        default void doCancelAction() {
        }
    }

    /**
     * An OK/cancel dialog, not yet shown. Cancel, the back key and a touch outside all count as
     * cancel.
     */
    public static Dialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
                                             boolean cancelable, final ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .create();
    }

    public static Dialog createOkCancelDialog(Context context, CharSequence title, CharSequence message,
                                              boolean cancelable, ConfirmListener listener) {
        return createConfirmDialog(context, title, message, cancelable, listener);
    }

    /**
     * Shows a dialog with one button, labelled okText or OK when it is empty. A click on it closes
     * the dialog and then passes the button to listener, if any.
     */
    public static void showMessageDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence okText, boolean cancelable, final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (TextUtils.isEmpty(okText)) {
            okText = context.getString(android.R.string.ok);
        }
        builder.setPositiveButton(okText, (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        });
        builder.show();
    }

    public static void showAlertDialog(Context context, CharSequence title, CharSequence message,
                                       CharSequence okText, boolean cancelable, View.OnClickListener listener) {
        showMessageDialog(context, title, message, okText, cancelable, listener);
    }

    public static void showOneButtonDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence okText, boolean cancelable, View.OnClickListener listener) {
        showMessageDialog(context, title, message, okText, cancelable, listener);
    }
}
