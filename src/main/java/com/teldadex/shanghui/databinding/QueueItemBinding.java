/*
 * Pairs five row views, the avatar image and four texts, with a nullable queue value of type
 * IxteroVisitorStatue. The views are fixed by the protected constructor. The value reaches mQueue
 * only through the subclass's setQueue, which setVariable also calls for the queue id.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

/**
 * Base type for one queuing customer row. The queue variable holds the customer; the row binder
 * fills the texts and the avatar.
 */
public abstract class QueueItemBinding extends ViewDataBinding {
    @NonNull
    public final HeadImageView avatarView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView onlineTimeText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView timeText;

    /**
     * Holds the last value passed to setQueue, and is null until then or when null is passed. The
     * subclass writes it without marking the binding dirty.
     */
    @Nullable
    protected IxteroVisitorStatue mQueue;

    protected QueueItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , HeadImageView avatarView
        , TextView nameText
        , TextView onlineTimeText
        , TextView statusText
        , TextView timeText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.onlineTimeText = onlineTimeText;
        this.statusText = statusText;
        this.timeText = timeText;
    }

    public abstract void setQueue(@Nullable IxteroVisitorStatue queue);
}
