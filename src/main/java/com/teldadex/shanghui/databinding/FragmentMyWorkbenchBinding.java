/*
 * Holds the workbench's tab bar and the pager under it, for the screen code to wire together. The
 * tab bar is itself a nested ItemTablayoutBinding from an included layout. The constructor keeps
 * both as the subclass hands them in.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.common.ui.viewpager.NoScrollViewPager;

/**
 * Base type for the workbench: the tab bar above a pager that does not scroll by swipe.
 */
public abstract class FragmentMyWorkbenchBinding extends ViewDataBinding {
    @NonNull
    public final ItemTablayoutBinding tabBar;
    @NonNull
    public final NoScrollViewPager viewPager;

    protected FragmentMyWorkbenchBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ItemTablayoutBinding tabBar
        , NoScrollViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabBar = tabBar;
        this.viewPager = viewPager;
    }
}
