/*
 * Lets each main tab load its content on first display instead of when the fragment is created.
 * onCreateView inflates an empty container. The first onTabShown that finds a view clears that
 * container, inflates the layout given by the tab's TabItem, and calls prepareActivity once.
 * Subclasses override prepareActivity to do their own setup.
 */
package com.teldadex.shanghui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldadex.sdk.uikit.common.fragment.TabFragment;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.tabs.TabItem;

public abstract class MainTabFragment extends TabFragment {

    // data
    private boolean contentLoaded = false;
    // setting
    private TabItem tabSpec;

    private boolean inflateTabLayout() {
        ViewGroup tabContent = (ViewGroup) getView();
        if (tabContent != null) {

            tabContent.removeAllViewsInLayout();

            // tabSpec must be set through setTabSpec before the first onTabShown with a view,
            // because its iconRes is read here as the layout to inflate.
            View.inflate(tabContent.getContext(), tabSpec.iconRes, tabContent);
        }
        // Returns false when there is no view yet; onTabShown then skips loading and leaves
        // contentLoaded false.
        return tabContent != null;
    }

    public void setTabSpec(TabItem tabSpec) {
        this.tabSpec = tabSpec;
    }

    /**
     * 实现Fragment数据的缓加载
     */
    @Override
    public void onTabShown() {
        super.onTabShown();
        // The content loads at most once: after the first success, contentLoaded makes every later
        // call return here.
        if (contentLoaded || !inflateTabLayout())
            return;
        contentLoaded = true;

        prepareActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_tab_fragment_container, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 在Activity初始化完成后加载布局并进行一些变量的初始化工作
     */
    protected void prepareActivity() {
        // Default setup runs onInit and then initViews; subclasses that override without calling
        // super skip both.
        onInit();
        initViews();
    }
}
