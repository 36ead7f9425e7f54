package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the loading indicator. No view of it is read from code.
 */
public abstract class LoadingSunflowerBinding extends ViewDataBinding {
    protected LoadingSunflowerBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
