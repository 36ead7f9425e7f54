/*
 * Base for the workbench session list binding: it exposes no views and only forwards the
 * component, root view and local field count to ViewDataBinding.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the workbench session list. No view is used from code.
 */
public abstract class FragmentWorkbenchSessionListBinding extends ViewDataBinding {

    protected FragmentWorkbenchSessionListBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
