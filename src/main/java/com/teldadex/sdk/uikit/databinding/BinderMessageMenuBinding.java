/*
 * Exposes the icon and name views of a side menu item as public final fields for direct setting;
 * the subclass finds them and passes them in.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for one side menu item: its icon and its name.
 */
public abstract class BinderMessageMenuBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView nameText;
    /**
     * The order is icon first, then name, and it must match the order in which the subclass passes
     * the views.
     */
    protected BinderMessageMenuBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ImageView iconImage
        , TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.nameText = nameText;
    }
}
