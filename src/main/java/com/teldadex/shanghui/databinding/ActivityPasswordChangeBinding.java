/*
 * Gives the password change layout a binding type with no view fields; the subclass passes only
 * the component, root view and field count up.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the password change screen. No view is used from code.
 */
public abstract class ActivityPasswordChangeBinding extends ViewDataBinding {

    protected ActivityPasswordChangeBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
