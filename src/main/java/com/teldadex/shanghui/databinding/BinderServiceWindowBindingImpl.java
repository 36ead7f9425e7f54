/*
 * Binds a service window tab to a ServiceVO and writes its name into nameText. The public
 * constructor has mapBindings fill a three-slot array from the ids in the static block. It hands
 * slots 1 and 2 to the base type, keeps the root and marks everything dirty. setService sets bit 0
 * and invalidateAll sets bit 1. executeBindings takes and clears both under the lock, and if
 * either was set it copies the name.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.BR;
import com.teldadex.shanghui.R;

/**
 * Binding for one service window tab. The service variable is the only dirty field: setting it
 * rebinds the name text.
 */
public class BinderServiceWindowBindingImpl extends BinderServiceWindowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the casts in the private constructor. checked_indicator
        // may be any View, but name_text must be a TextView.
        sViewsWithIds.put(R.id.checked_indicator, 1);
        sViewsWithIds.put(R.id.name_text, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public BinderServiceWindowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; the others are numbered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BinderServiceWindowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first bind with bit 1 set, so nameText is written even before a service is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.service == variableId) {
            // Only BR.service is accepted. Other ids return false, and a value of another type
            // throws ClassCastException.
            setService((com.teldadex.shanghui.bean.ServiceVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setService(@Nullable com.teldadex.shanghui.bean.ServiceVO Service) {
        this.mService = Service;
        synchronized(this) {
            // Taken under the same lock as executeBindings, so a set made during a bind is not
            // lost.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String serviceName = null;
        com.teldadex.shanghui.bean.ServiceVO service = mService;

        if ((dirtyFlags & 0x3L) != 0) {
                if (service != null) {
                    // read service.name
                    serviceName = service.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: flags of 0x1 after setService pass the 0x3 test and the name is shown. A
            // null service sets null text, which TextView shows as empty.
            this.nameText.setText(serviceName);
        }
    }
    // dirty flag: bit 0 is service, bit 1 marks a full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
