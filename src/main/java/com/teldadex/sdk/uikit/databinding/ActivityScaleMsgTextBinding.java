/*
 * Keeps the message text layout's one view as the public final textContent; the subclass supplies
 * it and ViewDataBinding handles the rebind cycle.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the screen that shows one message's text. The text view is the root.
 */
public abstract class ActivityScaleMsgTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView textContent;
    /**
     * The text view arrives already found by the subclass; no lookup happens here.
     */
    protected ActivityScaleMsgTextBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView textContent
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textContent = textContent;
    }
}
