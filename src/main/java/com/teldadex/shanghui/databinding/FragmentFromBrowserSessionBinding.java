/*
 * Only passes its root and a local field count up to ViewDataBinding. The subclass keeps a
 * FrameLayout root and runs the empty bind cycle.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the browser session list. No view is used from code.
 */
public abstract class FragmentFromBrowserSessionBinding extends ViewDataBinding {

    protected FragmentFromBrowserSessionBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
