/*
 * Exposes the avatar, name and role views of a team member cell as public final fields for direct
 * setting; the subclass locates them and passes them in.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

/**
 * Base type for one team member cell: the avatar, the name and the role label.
 */
public abstract class BinderTeamItemBinding extends ViewDataBinding {
    @NonNull
    public final HeadImageView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView roleText;
    /**
     * The views are taken in avatar, name, role order, matching the order in which the subclass
     * passes them.
     */
    protected BinderTeamItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , HeadImageView avatarImage
        , TextView nameText
        , TextView roleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.roleText = roleText;
    }
}
