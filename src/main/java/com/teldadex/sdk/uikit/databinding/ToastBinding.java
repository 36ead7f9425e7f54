/*
 * Holds the icon ImageView and content TextView of a toast layout as public final fields, set once
 * by the constructor that subclasses call with the mapped views.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToastBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView contentView ;
    protected ToastBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ImageView iconView
        , TextView contentView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.contentView = contentView;
    }
}
