/*
 * Base for the service tab binding: it exposes no views and only passes the component, root view
 * and local field count to ViewDataBinding.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the service tab. No view is used from code.
 */
public abstract class FragmentServiceBinding extends ViewDataBinding {

    protected FragmentServiceBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
