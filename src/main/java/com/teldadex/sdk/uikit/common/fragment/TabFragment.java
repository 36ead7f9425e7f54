package com.teldadex.sdk.uikit.common.fragment;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 主页标签页基类
 */
public abstract class TabFragment extends TFragment {

    private PagerAdapter pagerAdapter;

    /**
     * The adapter of the pager that holds this tab.
     */
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Loads the tab now, as if it had been shown.
     */
    protected void tryLoad() {
        onTabShown();
    }

    /**
     * Called when the tab becomes the current page.
     */
    public void onTabShown() {
    }

    /**
     * Called when the current tab is tapped again.
     */
    public void onCurrentTabClicked() {
    }

    /**
     * Reloads what the tab shows.
     */
    public void refresh() {
    }

    public void refreshContacts() {
    }

    /**
     * Runs once the tab's own layout is in place.
     */
    protected void onInit() {
    }

    /**
     * Runs after onInit, once the tab's own layout is in place.
     */
    protected void initViews() {
    }
}
