/*
 * Binds one service row to a ServiceVO and shows its name in a text view that is found by tag
 * rather than by id. The public constructor has mapBindings fill a six-slot array. Slots 2 to 5 go
 * to the base type, and slots 0 and 1 stay here. setService sets bit 0 of mDirtyFlags and
 * invalidateAll sets bit 1, and each asks for a rebind. executeBindings later takes and clears the
 * flags, and if either bit is set it copies the name to the text.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.BR;
import com.teldadex.shanghui.R;

/**
 * Binding for one service row. The service variable is the only dirty field: setting it rebinds
 * the name text.
 */
public class BinderServiceItemBindingImpl extends BinderServiceItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the casts in the private constructor, because casting the
        // wrong view type there throws ClassCastException.
        sViewsWithIds.put(R.id.detail_view, 2);
        sViewsWithIds.put(R.id.icon_image, 3);
        sViewsWithIds.put(R.id.main_action_view, 4);
        sViewsWithIds.put(R.id.second_action_view, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView mboundView1;

    public BinderServiceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slot 1 the name text tagged binding_1; the rest are the id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BinderServiceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the text is written even if no service is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned here, not ORed, but a pending bit 0 is still covered
                // because executeBindings tests the mask 0x3.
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
            // The flags are read and cleared under one lock, so a setService that arrives after
            // this point sets bit 0 again and gets its own pass.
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
            // Example: after construction the flags are 0x2 and mService is null, so the text is
            // set to null, which TextView shows as empty. After setService the flags are 0x3 and
            // the name is shown.
            this.mboundView1.setText(serviceName);
        }
    }
    // dirty flag: bit 0 is service, bit 1 marks a full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
