/*
 * Passes only the root and local field count up to ViewDataBinding. The recycler and the two
 * cancel views handed to the constructor are dropped, so reaching them means going through the
 * root view.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the bottom dialog. The list and cancel views are passed in but kept in no field,
 * since no code reads them.
 */
public abstract class BottomDialogBinding extends ViewDataBinding {
    protected BottomDialogBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , RecyclerView recycler
        , RelativeLayout rlCancel
        , TextView tvCancel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
