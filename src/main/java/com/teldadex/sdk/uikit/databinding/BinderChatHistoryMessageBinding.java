/*
 * Exposes the four views of a chat history row as public final fields, so code holding the binding
 * can set the avatar, name, time and text directly. The subclass finds the views and passes them
 * to the constructor.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

/**
 * Base type for one row of the chat history list: the sender's avatar and name, the time and the
 * message text.
 */
public abstract class BinderChatHistoryMessageBinding extends ViewDataBinding {
    @NonNull
    public final HeadImageView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView contentText;
    /**
     * The views are taken in avatar, name, time, content order; the subclass must pass them in
     * that order.
     */
    protected BinderChatHistoryMessageBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , HeadImageView avatarImage
        , TextView nameText
        , TextView timeText
        , TextView contentText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentText = contentText;
    }
}
