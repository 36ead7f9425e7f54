/*
 * Base for the DING pop-up binding: it exposes no views and only forwards the component, root view
 * and local field count to ViewDataBinding.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the DING message pop-up. No view is used from code.
 */
public abstract class MsgDingPopBinding extends ViewDataBinding {

    protected MsgDingPopBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
