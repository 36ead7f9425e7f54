/*
 * Only passes its root and a local field count up to ViewDataBinding. The subclass keeps the root
 * layout and runs the empty bind cycle.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the service support time dialog. No view is used from code.
 */
public abstract class DialogServiceSupportTimeBinding extends ViewDataBinding {

    protected DialogServiceSupportTimeBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
