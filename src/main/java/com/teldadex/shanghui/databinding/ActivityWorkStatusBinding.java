/*
 * Holds final references to the work status list and the included toolbar. The subclass finds both
 * in the inflated layout and passes them to the protected constructor, which sets up the base
 * binding first.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the work status screen: a toolbar and the list of statuses.
 */
public abstract class ActivityWorkStatusBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView statusRecycler;
    /**
     * This is a nested binding rather than a view; its own views are reached through it.
     */
    @NonNull
    public final ToolbarNormalBinding toolbar;

    protected ActivityWorkStatusBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , RecyclerView statusRecycler
        , ToolbarNormalBinding toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusRecycler = statusRecycler;
        this.toolbar = toolbar;
    }
}
