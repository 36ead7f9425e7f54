/*
 * Keeps final references to a service row's detail text, icon and two action texts, plus the
 * service value the row shows. A subclass passes the views to the protected constructor and
 * implements setService, the one way callers hand in a ServiceVO.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.bean.ServiceVO;

/**
 * Base type for one service row. The service variable fills the name text; the icon and the
 * action views are set up by the row binder.
 */
public abstract class BinderServiceItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView detailView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView mainActionView;
    @NonNull
    public final TextView secondActionView;

    /**
     * This is null right after construction, since the constructor never sets it.
     */
    @Nullable
    protected ServiceVO mService;

    protected BinderServiceItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView detailView
        , ImageView iconImage
        , TextView mainActionView
        , TextView secondActionView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailView = detailView;
        this.iconImage = iconImage;
        this.mainActionView = mainActionView;
        this.secondActionView = secondActionView;
    }

    /**
     * Callers pass the row's service here, and the argument may be null.
     */
    public abstract void setService(@Nullable ServiceVO service);
}
