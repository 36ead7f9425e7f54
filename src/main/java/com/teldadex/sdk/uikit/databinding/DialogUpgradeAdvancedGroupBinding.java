/*
 * Passes only the root and local field count to ViewDataBinding, so the dialog's views are
 * reachable only through its root view.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the upgrade-to-advanced-group dialog. No view of it is read from code.
 */
public abstract class DialogUpgradeAdvancedGroupBinding extends ViewDataBinding {
    protected DialogUpgradeAdvancedGroupBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
