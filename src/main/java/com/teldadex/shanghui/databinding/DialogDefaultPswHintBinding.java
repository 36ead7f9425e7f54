/*
 * Only passes its root and a local field count up to ViewDataBinding. The subclass supplies the
 * root layout and the bind cycle.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the default password hint dialog. No view is used from code.
 */
public abstract class DialogDefaultPswHintBinding extends ViewDataBinding {

    protected DialogDefaultPswHintBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
