/*
 * Holds the plain toolbar's back button, close button and title, all TextViews, in public final
 * fields set once by the protected constructor. Since all three share a type, the argument order
 * alone decides which view lands in which field.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the plain toolbar: back and close buttons and the title.
 */
public abstract class ToolbarNormalBinding extends ViewDataBinding {
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final TextView titleText;

    protected ToolbarNormalBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView backButton
        , TextView closeButton
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }
}
