/*
 * Binds a team details screen whose root LinearLayout (slot 0) holds a toolbar include, plus two
 * LinearLayouts (slots 1 and 2) that hold fourteen divider item includes; thirteen more views are
 * found by id. The public constructor lets mapBindings fill a 31-slot array, and the private one
 * hands the slots to the superclass in that constructor's parameter order. No variables are bound
 * here, so the only state is mDirtyFlags: the include change handlers set it bit by bit, and
 * executeBindings clears it before running each include's bindings. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each walk the same fifteen includes,
 * so an include added to the layout must be added to all four.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.BindingVariables;
import com.teldadex.sdk.uikit.IdRes;

/**
 * Concrete binding; the include and view fields used below come from the superclass and are filled
 * by the private constructor from the mapped array.
 */
public class ActivityAdvancedTeamDetailsInfoBindingImpl extends ActivityAdvancedTeamDetailsInfoBinding  {

    /**
     * Tells mapBindings which slots include other layouts: for each parent slot, the include tags,
     * the slots their bindings go into and the layout ids to inflate, sized to the 31-slot
     * bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the bindings array, so mapBindings can place these views by
     * id lookup.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // Slot 0, the root, includes a single toolbar layout whose binding lands in slot 3.
        sIncludes.setIncludes(0
            , new String[] {"toolbar_usually"}
            , new int[] {3}
            , new int[] {com.teldadex.sdk.uikit.LayoutIds.toolbar_usually});
        // Slot 1 includes six divider items, with bindings in slots 4, 5 and 14 to 17, so the
        // include slots of one parent are not contiguous.
        sIncludes.setIncludes(1
            , new String[] {"nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item"}
            , new int[] {4, 5, 14, 15, 16, 17}
            , new int[] {com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item});
        // Slot 2 includes the other eight divider items in slots 6 to 13; together with slot 1
        // that fills slots 4 to 17.
        sIncludes.setIncludes(2
            , new String[] {"nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item", "nim_advanced_team_info_divider_item"}
            , new int[] {6, 7, 8, 9, 10, 11, 12, 13}
            , new int[] {com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item, com.teldadex.sdk.uikit.LayoutIds.nim_advanced_team_info_divider_item});
        // Slots 18 to 30 hold plain views; each id must be put once, since a repeated put on the
        // same id overwrites the earlier slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(IdRes.team_info_header, 18);
        sViewsWithIds.put(IdRes.team_head_image, 19);
        sViewsWithIds.put(IdRes.team_name, 20);
        sViewsWithIds.put(IdRes.team_id, 21);
        sViewsWithIds.put(IdRes.team_create_name, 22);
        sViewsWithIds.put(IdRes.team_create_time, 23);
        sViewsWithIds.put(IdRes.temp_text_create, 24);
        sViewsWithIds.put(IdRes.recycler, 25);
        sViewsWithIds.put(IdRes.search_talk_record, 26);
        sViewsWithIds.put(IdRes.divider, 27);
        sViewsWithIds.put(IdRes.clear_talk_record, 28);
        sViewsWithIds.put(IdRes.exit_transer, 29);
        sViewsWithIds.put(IdRes.exit, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout toolbarLayout;
    /**
     * Parent LinearLayout in slot 1 that holds six of the divider includes.
     */
    @NonNull
    private final android.widget.LinearLayout dividerLayoutOne;
    /**
     * Parent LinearLayout in slot 2 that holds the remaining eight divider includes.
     */
    @NonNull
    private final android.widget.LinearLayout dividerLayoutTwo;

    /**
     * mapBindings walks root and returns a 31-element array indexed by slot, which the private
     * constructor then unpacks.
     */
    public ActivityAdvancedTeamDetailsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the superclass constructor expects; a slot holding a view of
     * another type fails here with a ClassCastException.
     */
    private ActivityAdvancedTeamDetailsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the local field count, one per include binding (toolbar plus fourteen dividers),
        // matching localFieldId 0 to 14 in onFieldChange. Arguments follow the superclass
        // parameter order, not slot order: slot 28 comes first and slot 3 last.
        super(bindingComponent, root, 15
            , (android.widget.RelativeLayout) bindings[28]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.RelativeLayout) bindings[26]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[8]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[10]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[9]
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[16]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[7]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[15]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[17]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[5]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[13]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[12]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[6]
            , (com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (com.teldadex.sdk.uikit.databinding.ToolbarUsuallyBinding) bindings[3]
            );
        this.toolbarLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag this view carried for mapping; the two divider parents below get the same
        // treatment.
        this.toolbarLayout.setTag(null);
        this.dividerLayoutOne = (android.widget.LinearLayout) bindings[1];
        this.dividerLayoutOne.setTag(null);
        this.dividerLayoutTwo = (android.widget.LinearLayout) bindings[2];
        this.dividerLayoutTwo.setTag(null);
        // Tags the root with this binding so a later lookup on the same root view returns this
        // instance.
        setRootTag(root);
        // Replaces the all-ones field default with the full-invalidation bit 0x8000 and schedules
        // the first bind.
        invalidateAll();
    }

    /**
     * Marks this binding fully dirty, pushes the same invalidation into every include, then asks
     * for a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so per-include bits already set are dropped: for
                // example, pending 0x10 | 0x1 becomes just 0x8000. This is enough because the
                // includes are invalidated directly below.
                mDirtyFlags = 0x8000L;
        }
        toolbar.invalidateAll();
        dividerDisband.invalidateAll();
        dividerInvite.invalidateAll();
        dividerExtra.invalidateAll();
        dividerHistory.invalidateAll();
        dividerName.invalidateAll();
        dividerBlock.invalidateAll();
        dividerMute.invalidateAll();
        dividerFooter.invalidateAll();
        dividerLeave.invalidateAll();
        dividerTransfer.invalidateAll();
        dividerNotice.invalidateAll();
        dividerRoles.invalidateAll();
        dividerCard.invalidateAll();
        dividerPrivacy.invalidateAll();
        // Schedules a later executeBindings pass instead of binding now.
        requestRebind();
    }

    /**
     * Reports pending work if this binding's own flags are non-zero or any include still has
     * pending bindings; the checks stop at the first true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (dividerDisband.hasPendingBindings()) {
            return true;
        }
        if (dividerInvite.hasPendingBindings()) {
            return true;
        }
        if (dividerExtra.hasPendingBindings()) {
            return true;
        }
        if (dividerHistory.hasPendingBindings()) {
            return true;
        }
        if (dividerName.hasPendingBindings()) {
            return true;
        }
        if (dividerBlock.hasPendingBindings()) {
            return true;
        }
        if (dividerMute.hasPendingBindings()) {
            return true;
        }
        if (dividerFooter.hasPendingBindings()) {
            return true;
        }
        if (dividerLeave.hasPendingBindings()) {
            return true;
        }
        if (dividerTransfer.hasPendingBindings()) {
            return true;
        }
        if (dividerNotice.hasPendingBindings()) {
            return true;
        }
        if (dividerRoles.hasPendingBindings()) {
            return true;
        }
        if (dividerCard.hasPendingBindings()) {
            return true;
        }
        if (dividerPrivacy.hasPendingBindings()) {
            return true;
        }
        // Reached only when mDirtyFlags is 0 and all fifteen includes report nothing pending.
        return false;
    }

    /**
     * No variables are declared, so nothing is stored and any variableId yields true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The superclass gets the owner first, then each include in the same order used by the other
     * include loops in this class.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        dividerDisband.setLifecycleOwner(lifecycleOwner);
        dividerInvite.setLifecycleOwner(lifecycleOwner);
        dividerExtra.setLifecycleOwner(lifecycleOwner);
        dividerHistory.setLifecycleOwner(lifecycleOwner);
        dividerName.setLifecycleOwner(lifecycleOwner);
        dividerBlock.setLifecycleOwner(lifecycleOwner);
        dividerMute.setLifecycleOwner(lifecycleOwner);
        dividerFooter.setLifecycleOwner(lifecycleOwner);
        dividerLeave.setLifecycleOwner(lifecycleOwner);
        dividerTransfer.setLifecycleOwner(lifecycleOwner);
        dividerNotice.setLifecycleOwner(lifecycleOwner);
        dividerRoles.setLifecycleOwner(lifecycleOwner);
        dividerCard.setLifecycleOwner(lifecycleOwner);
        dividerPrivacy.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change notification from include number localFieldId to its handler; id 4 is the
     * toolbar and the others are divider items. Ids outside 0 to 14 fall through and report no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDividerItem0Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 1 :
                return onDividerItem1Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 2 :
                return onDividerItem2Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 3 :
                return onDividerItem3Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 4 :
                return onToolbarChanged((com.teldadex.sdk.uikit.databinding.ToolbarUsuallyBinding) object, fieldId);
            case 5 :
                return onDividerItem5Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 6 :
                return onDividerItem6Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 7 :
                return onDividerItem7Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 8 :
                return onDividerItem8Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 9 :
                return onDividerItem9Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 10 :
                return onDividerItem10Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 11 :
                return onDividerItem11Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 12 :
                return onDividerItem12Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 13 :
                return onDividerItem13Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
            case 14 :
                return onDividerItem14Changed((com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler here reacts only to the all-properties notification BindingVariables._all; any
     * other fieldId returns false and leaves the flags alone.
     */
    private boolean onToolbarChanged(com.teldadex.sdk.uikit.databinding.ToolbarUsuallyBinding Toolbar, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    // Bit 4, 0x10, matching localFieldId 4.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem0Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerDisband, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    // Each handler sets bit 1 << localFieldId: for example, id 0 gives 0x1 and id
                    // 11 gives 0x800.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem1Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerInvite, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem2Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerExtra, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem3Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerHistory, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem5Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerMute, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem6Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerBlock, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem7Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerLeave, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem8Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerTransfer, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem9Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerName, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem10Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerCard, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem11Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerRoles, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem12Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerNotice, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onDividerItem13Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerFooter, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Last include; its bit 0x4000 (1 << 14) is the highest per-include bit, just below the 0x8000
     * full-invalidation bit.
     */
    private boolean onDividerItem14Changed(com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBinding DividerPrivacy, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * This binding has no expressions of its own, so it only clears its flags and runs pending
     * bindings in each include.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the includes run, so a handler that fires during this
            // pass sets its bit again and the change stays pending.
            mDirtyFlags = 0;
        }
        // Toolbar first, then the dividers in the same order as in invalidateAll.
        executeBindingsOn(toolbar);
        executeBindingsOn(dividerDisband);
        executeBindingsOn(dividerInvite);
        executeBindingsOn(dividerExtra);
        executeBindingsOn(dividerHistory);
        executeBindingsOn(dividerName);
        executeBindingsOn(dividerBlock);
        executeBindingsOn(dividerMute);
        executeBindingsOn(dividerFooter);
        executeBindingsOn(dividerLeave);
        executeBindingsOn(dividerTransfer);
        executeBindingsOn(dividerNotice);
        executeBindingsOn(dividerRoles);
        executeBindingsOn(dividerCard);
        executeBindingsOn(dividerPrivacy);
    }
    // dirty flag: bits 0-14 follow the local field ids, bit 15 marks a full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
