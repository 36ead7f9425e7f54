/*
 * Holds the three views of one work status row, as found by the subclass, so callers can set them
 * directly. No variables are bound, so the logo, the name and the selected mark are all filled in
 * from code.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for one work status row: logo, name and the selected mark.
 */
public abstract class BinderWorkStatusBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View selectedIndicator;

    protected BinderWorkStatusBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ImageView logoImage
        , TextView nameText
        , View selectedIndicator
        ) {
        // A local field count of 0 means no observable fields are watched.
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.nameText = nameText;
        this.selectedIndicator = selectedIndicator;
    }
}
