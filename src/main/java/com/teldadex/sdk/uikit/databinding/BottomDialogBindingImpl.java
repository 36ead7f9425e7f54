/*
 * Binds a bottom dialog layout with no variables and no includes. mapBindings fills a four-slot
 * array: slot 0 is the NestedScrollView root and slots 1 to 3 are views found by id. The only
 * state is mDirtyFlags, which invalidateAll sets to 0x1 and executeBindings clears, with nothing
 * else to bind.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.IdRes;

public class BottomDialogBindingImpl extends BottomDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 must match the casts in the private constructor; the size 4 passed to
        // mapBindings covers slot 0 plus these three.
        sViewsWithIds.put(IdRes.recycler, 1);
        sViewsWithIds.put(IdRes.rl_cancel, 2);
        sViewsWithIds.put(IdRes.tv_cancel, 3);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView nestedScrollRoot;

    public BottomDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Root view in slot 0; its tag is cleared once it is mapped.
        this.nestedScrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        this.nestedScrollRoot.setTag(null);
        setRootTag(root);
        // Resets the all-ones default to 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True only until executeBindings zeroes the flags.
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
            return variableSet;
    }

    /**
     * The local field count is 0, so no notification ever marks anything dirty.
     */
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
