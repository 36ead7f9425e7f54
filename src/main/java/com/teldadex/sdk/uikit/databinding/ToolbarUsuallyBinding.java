package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the toolbar with a back button and a title.
 */
public abstract class ToolbarUsuallyBinding extends ViewDataBinding {
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView toolbarTitle;
    protected ToolbarUsuallyBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView backButton
        , TextView toolbarTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.toolbarTitle = toolbarTitle;
    }
}
