/*
 * Declares the two views of a service window tab and the service field that subclasses store and
 * bind. The constructor only keeps the views it is handed, and setService is left to the subclass.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.bean.ServiceVO;

/**
 * Base type for one service window tab. The service variable fills the name text.
 */
public abstract class BinderServiceWindowBinding extends ViewDataBinding {
    @NonNull
    public final View checkedIndicator;
    @NonNull
    public final TextView nameText;

    /**
     * Written by the subclass in setService; null is allowed here.
     */
    @Nullable
    protected ServiceVO mService;

    protected BinderServiceWindowBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , View checkedIndicator
        , TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedIndicator = checkedIndicator;
        this.nameText = nameText;
    }

    public abstract void setService(@Nullable ServiceVO service);
}
