/*
 * Holds the chat-style toolbar's back view, menu layout, menu text and title in public final
 * fields fixed by the protected constructor. Three of the four are TextViews, so the constructor's
 * argument order alone keeps back view, menu text and title apart. Only the menu layout is
 * distinguished by its type.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the chat-style toolbar: back view, title and a menu with its text.
 */
public abstract class ToolbarP2pMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView backView;
    @NonNull
    public final LinearLayout menuLayout;
    @NonNull
    public final TextView menuText;
    @NonNull
    public final TextView titleText;

    protected ToolbarP2pMessageBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , TextView backView
        , LinearLayout menuLayout
        , TextView menuText
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.menuLayout = menuLayout;
        this.menuText = menuText;
        this.titleText = titleText;
    }
}
