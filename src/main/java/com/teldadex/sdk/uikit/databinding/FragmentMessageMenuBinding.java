package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the side menu. The list is the root.
 */
public abstract class FragmentMessageMenuBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    protected FragmentMessageMenuBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
