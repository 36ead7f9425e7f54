/*
 * Holds the four views of one workbench session row so callers can fill them directly: avatar,
 * name, time and unread count. There are no variables, so nothing here is bound by expression, and
 * the constructor only keeps the views the subclass found.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

/**
 * Base type for one workbench session row: avatar, name, time and unread count.
 */
public abstract class BinderWorkbenchSessionBinding extends ViewDataBinding {
    /**
     * The subclass casts slot 1 to HeadImageView, so the layout must use that type for
     * avatar_view.
     */
    @NonNull
    public final HeadImageView avatarView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView unreadText;

    protected BinderWorkbenchSessionBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , HeadImageView avatarView
        , TextView nameText
        , TextView timeText
        , TextView unreadText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.unreadText = unreadText;
    }
}
