/*
 * Shows every toast through one shared Toast and one view binding that is inflated once. Each call
 * overwrites the icon, text, duration and view of that shared instance. init must run first:
 * before it, the build methods return a null toast and the resource variants have no context to
 * resolve strings.
 */
package com.teldadex.sdk.uikit.util.tools.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.databinding.ToastBinding;

/**
 * toast提示帮助类
 */

public class ToastHelper {
    /**
     * Used only to resolve string resources in the Res variants.
     */
    private static Context appContext;
    /**
     * One instance for all messages, so a new message replaces the content of the previous one.
     */
    private static Toast toast;
    private static ToastBinding binding;

    /**
     * Later calls replace appContext but keep the existing toast and binding. The toast is built
     * on the application context, and the layout is inflated with no parent.
     */
    public static void init(Context context) {
        appContext = context;
        if (toast == null) {
            toast = new Toast(appContext.getApplicationContext());
        }
        if (binding == null) {
            View layout = LayoutInflater.from(appContext).inflate(LayoutIds.toast, null);
            binding = DataBindingUtil.bind(layout);
        }
    }

    /**
     * The build methods already call show on the shared toast, and each show helper calls show on
     * it once more.
     */
    public static void showError(String errorText) {
        buildToast(DrawableIds.ic_toast_error, errorText, Toast.LENGTH_SHORT).show();
    }

    public static void showWarningRes(int text) {
        buildToastRes(DrawableIds.ic_toast_exclamatory_mark, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String text) {
        buildPlainToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(String successText) {
        buildToast(DrawableIds.ic_toast_success, successText, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessRes(int text) {
        buildToastRes(DrawableIds.ic_toast_success, text, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorRes(int text) {
        buildToastRes(DrawableIds.ic_toast_error, text, Toast.LENGTH_SHORT).show();
    }

    public static void showWarning(String warningText) {
        buildToast(DrawableIds.ic_toast_exclamatory_mark, warningText, Toast.LENGTH_SHORT).show();
    }

    public static void showLongTextRes(int text) {
        buildTextToast(text, Toast.LENGTH_LONG).show();
    }

    public static void showTextRes(int text) {
        buildTextToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongError(String errorText) {
        buildToast(DrawableIds.ic_toast_error, errorText, Toast.LENGTH_LONG).show();
    }

    public static void showLongErrorRes(int text) {
        buildToastRes(DrawableIds.ic_toast_error, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Visibility is reset because the shared view may carry a hidden icon from buildPlainToast.
     * Gravity is set to center here and nowhere else.
     */
    public static Toast buildToast(int icon, String toastText, int showTime) {
        if (binding != null) {
            // the icon may have been hidden by a previous plain toast
            binding.iconView.setVisibility(View.VISIBLE);
            binding.iconView.setImageResource(icon);
            binding.contentView.setText(toastText);

            toast.setView(binding.getRoot());
            toast.setDuration(showTime);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return toast;
    }

    /**
     * Hides the icon and leaves gravity untouched, so a plain toast keeps the center gravity left
     * by any earlier icon toast.
     */
    public static Toast buildPlainToast(String toastText, int showTime) {
        if (binding != null) {
            binding.iconView.setVisibility(View.GONE);
            binding.contentView.setText(toastText);
            toast.setView(binding.getRoot());
            toast.setDuration(showTime);
            toast.show();
        }

        return toast;
    }

    /**
     * appContext must be set by init, or resolving textRes fails.
     */
    public static Toast buildToastRes(int icon, int textRes, int showTime) {
        return buildToast(icon, appContext.getString(textRes), showTime);
    }

    /**
     * Same as buildPlainToast, with the text taken from a string resource.
     */
    public static Toast buildTextToast(int textId, int showTime) {
        return buildPlainToast(appContext.getString(textId), showTime);
    }
}
