/*
 * Holds the tab bar's radio group and its two radio buttons, queue and session, in public final
 * fields set once by the protected constructor. Subclasses pass the mapped views in, and the
 * workbench binding reaches them through its included tab bar.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the workbench tab bar: a radio group with the session and queue tabs.
 */
public abstract class ItemTablayoutBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton queueTab;
    @NonNull
    public final RadioButton sessionTab;
    @NonNull
    public final RadioGroup tabGroup;

    protected ItemTablayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , RadioButton queueTab
        , RadioButton sessionTab
        , RadioGroup tabGroup
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.queueTab = queueTab;
        this.sessionTab = sessionTab;
        this.tabGroup = tabGroup;
    }
}
