/*
 * Holds final references to the service screen's two lists and its included toolbar. The subclass
 * resolves them from the inflated layout and passes them to the protected constructor, which sets
 * up the base binding before it stores them.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the service screen: a toolbar, the row of service windows and the list of
 * services of the selected window.
 */
public abstract class ActivityServiceBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView serviceRecycler;
    /**
     * This is a nested binding, not a view, so the toolbar's own views are reached through it.
     */
    @NonNull
    public final ToolbarNormalBinding toolbar;
    @NonNull
    public final RecyclerView windowRecycler;

    protected ActivityServiceBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , RecyclerView serviceRecycler
        , ToolbarNormalBinding toolbar
        , RecyclerView windowRecycler
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.serviceRecycler = serviceRecycler;
        this.toolbar = toolbar;
        this.windowRecycler = windowRecycler;
    }
}
