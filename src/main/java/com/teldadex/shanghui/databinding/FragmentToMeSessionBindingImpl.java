/*
 * Maps the sessions layout into a 13-slot array: the root NestedScrollView in slot 0 and the
 * twelve id'd views in slots 1 to 12. It then passes those twelve to the base type's fields. There
 * are no expressions, so the binding's only state is a single dirty bit that the constructor sets
 * through invalidateAll and each rebind pass clears.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.R;

/**
 * Binding for the sessions addressed to me. It has no includes or variables.
 */
public class FragmentToMeSessionBindingImpl extends FragmentToMeSessionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes read in the constructor; the highest, 12, is
        // why the array size is 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.over_arrow, 1);
        sViewsWithIds.put(R.id.over_count, 2);
        sViewsWithIds.put(R.id.over_header, 3);
        sViewsWithIds.put(R.id.over_list, 4);
        sViewsWithIds.put(R.id.request_arrow, 5);
        sViewsWithIds.put(R.id.request_count, 6);
        sViewsWithIds.put(R.id.request_header, 7);
        sViewsWithIds.put(R.id.request_list, 8);
        sViewsWithIds.put(R.id.talking_arrow, 9);
        sViewsWithIds.put(R.id.talking_count, 10);
        sViewsWithIds.put(R.id.talking_header, 11);
        sViewsWithIds.put(R.id.talking_list, 12);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootLayout;

    public FragmentToMeSessionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; the others are numbered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentToMeSessionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are tracked. Each cast throws ClassCastException if the view with that
        // id has another type in the layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            );
        this.rootLayout = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's plain tag once mapping has read it; setRootTag then records the
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with the single full-invalidation bit and schedules a
        // pass.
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
        // Pending only while the dirty bit is set, since there is no included binding to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist, so every id is reported as set and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
