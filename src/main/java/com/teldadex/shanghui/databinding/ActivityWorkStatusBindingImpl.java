/*
 * Builds the work status binding from an inflated root, with the toolbar include in slot 1 and the
 * status list in slot 2 of a three-slot array. The toolbar is its own binding, tracked as local
 * field 0. Invalidation, pending checks, the lifecycle owner and execution are all passed on to it
 * once this binding's dirty flag is handled.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.BR;
import com.teldadex.shanghui.R;

/**
 * Binding for the work status screen. It binds no variables; the toolbar is an included binding.
 */
public class ActivityWorkStatusBindingImpl extends ActivityWorkStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size matches the three slots that mapBindings fills: the root, the toolbar and the
        // list.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The included layout sits directly under the root, slot 0.
        sIncludes.setIncludes(0
            , new String[] {"toolbar_normal"}
            , new int[] {1}
            , new int[] {R.layout.toolbar_normal});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_recycler, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityWorkStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; the others are numbered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityWorkStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves local field 0 for the toolbar. The casts follow the base
        // constructor's parameter order, so the list in slot 2 comes before the toolbar in slot 1.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.teldadex.shanghui.databinding.ToolbarNormalBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the toolbar's container, so rebind requests from the toolbar are
        // routed through this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to exactly 0x2, dropping any earlier bits, before the toolbar is
                // invalidated too.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still waiting in the toolbar counts as pending here, even when this binding's own
        // flag is 0.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar shares the owner, so anything it observes follows this screen's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((com.teldadex.shanghui.databinding.ToolbarNormalBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(com.teldadex.shanghui.databinding.ToolbarNormalBinding Toolbar, int fieldId) {
        // Only a change of the whole toolbar binding counts: it sets bit 0 and returns true, and
        // any other field id returns false. For example, flags of 0x2 become 0x3.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The only work is the toolbar's pending bindings, since this binding binds nothing
        // itself.
        executeBindingsOn(toolbar);
    }
    // dirty flag: bit 0 follows the included binding, bit 1 marks a full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
