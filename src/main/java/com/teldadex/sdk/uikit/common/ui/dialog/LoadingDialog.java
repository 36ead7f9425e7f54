package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.teldadex.sdk.uikit.widget.dialog.helper.WaitingDialogHelper;

/**
 * 加载框：显示在 WaitingDialogHelper 的同一个等待框中，各方法名只是不同调用方的叫法
 */
public class LoadingDialog {

    public static Dialog show(Context context, String title, String message, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        return WaitingDialogHelper.show(context, title, message, cancelable, cancelListener);
    }

    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        return show(context, null, message, cancelable, null);
    }

    public static Dialog showLoading(Context context, String title, String message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        return show(context, title, message, cancelable, cancelListener);
    }

    public static Dialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
        return show(context, title, message, cancelable, cancelListener);
    }

    public static void dismiss() {
        WaitingDialogHelper.dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void dismissProgressDialog() {
        dismiss();
    }
}
