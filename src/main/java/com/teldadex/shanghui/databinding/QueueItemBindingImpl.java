/*
 * Maps the queue row layout into six slots, with the LinearLayout root first and the avatar and
 * four texts after, and passes the five row views to the base type. setVariable routes the queue
 * id to setQueue, which only fills mQueue. No flag is set for it, so changing the value schedules
 * no pass and executeBindings writes no view.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.BR;
import com.teldadex.shanghui.R;

/**
 * Binding for one queuing customer row. The queue variable is used by no expression, so setting
 * it only stores it.
 */
public class QueueItemBindingImpl extends QueueItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 follow the base constructor's order: avatar, name, online time, status,
        // time.
        sViewsWithIds.put(R.id.avatar_view, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.online_time_text, 3);
        sViewsWithIds.put(R.id.status_text, 4);
        sViewsWithIds.put(R.id.time_text, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public QueueItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; the others are numbered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private QueueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four TextView slots share a type, so a slot mix-up would cast without error and
        // expose the wrong text view.
        super(bindingComponent, root, 0
            , (com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending. Only the full-invalidation bit is set
                // here, and setQueue never adds the queue bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the queue id is accepted. The cast throws ClassCastException for a non-null value
        // of another type, while null is passed through to setQueue. Any other id returns false,
        // telling the caller the variable was not set.
        if (BR.queue == variableId) {
            setQueue((com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQueue(@Nullable com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue Queue) {
        this.mQueue = Queue;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag: bit 0 is queue, bit 1 marks a full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
