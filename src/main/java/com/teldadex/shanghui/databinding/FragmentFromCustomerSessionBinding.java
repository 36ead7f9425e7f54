/*
 * Holds the queuing customer list's RecyclerView, its SwipeRefreshLayout and the empty hint text,
 * for the screen code to show, hide and fill. No variables are declared, so the constructor just
 * keeps the views the subclass found.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base type for the queuing customer list: the list in a refresh layout and the empty hint.
 */
public abstract class FragmentFromCustomerSessionBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected FragmentFromCustomerSessionBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView emptyView
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        ) {
        // A local field count of 0 means no observable fields are watched.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
