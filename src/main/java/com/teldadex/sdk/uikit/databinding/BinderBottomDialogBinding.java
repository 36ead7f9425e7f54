/*
 * Passes only the root and local field count to ViewDataBinding, so callers can reach the option's
 * views only through the root.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for one option of the bottom dialog. No view of it is read from code.
 */
public abstract class BinderBottomDialogBinding extends ViewDataBinding {
    protected BinderBottomDialogBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
