/*
 * Holds final references to the server address screen's address and port texts and its included
 * toolbar. The subclass finds them in the inflated layout and passes them to the protected
 * constructor, which sets up the base binding first.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the server address screen: a toolbar and the address and port texts.
 */
public abstract class ActivityShowServiceAddressBinding extends ViewDataBinding {
    @NonNull
    public final TextView serviceIpText;
    @NonNull
    public final TextView servicePortText;
    /**
     * This is a nested binding rather than a view; the toolbar's views are reached through it.
     */
    @NonNull
    public final ToolbarNormalBinding toolbar;

    protected ActivityShowServiceAddressBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView serviceIpText
        , TextView servicePortText
        , ToolbarNormalBinding toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.serviceIpText = serviceIpText;
        this.servicePortText = servicePortText;
        this.toolbar = toolbar;
    }
}
