/*
 * Builds the server address binding from an inflated root, with the toolbar include in slot 1 and
 * the address and port texts in slots 2 and 3 of a four-slot array. The toolbar is its own
 * binding, tracked as local field 0. Every invalidation, pending check, lifecycle owner and
 * execution is passed on to it after this binding's dirty flag is handled.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.BR;
import com.teldadex.shanghui.R;

/**
 * Binding for the server address screen. It binds no variables; the toolbar is an included
 * binding.
 */
public class ActivityShowServiceAddressBindingImpl extends ActivityShowServiceAddressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size matches the four slots that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The included layouts sit directly under the root, slot 0.
        sIncludes.setIncludes(0
            , new String[] {"toolbar_normal"}
            , new int[] {1}
            , new int[] {R.layout.toolbar_normal});
        sViewsWithIds = new android.util.SparseIntArray();
        // The address text takes slot 2 and the port text slot 3, after the toolbar include in
        // slot 1.
        sViewsWithIds.put(R.id.service_ip_text, 2);
        sViewsWithIds.put(R.id.service_port_text, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityShowServiceAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; the others are numbered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityShowServiceAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves local field 0 for the toolbar. The casts follow the base
        // constructor's parameter order: texts from slots 2 and 3, then the toolbar from slot 1.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.teldadex.shanghui.databinding.ToolbarNormalBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the toolbar's container, so rebind requests from the toolbar pass
        // through this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to exactly 0x2, dropping any earlier bits, before the toolbar is
                // invalidated as well.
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
        // The toolbar shares the owner, so anything it observes follows the same lifecycle.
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
        // This binding has nothing of its own to bind, so running the toolbar's pending bindings
        // is the only work.
        executeBindingsOn(toolbar);
    }
    // dirty flag: bit 0 follows the included binding, bit 1 marks a full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
