/*
 * Backs a tabbed pager with a fixed-size array of fragments that subclasses fill, and passes page
 * and tab-strip events to whichever page is a TabFragment. The pager reads pages through getItem,
 * while onPageSelected, onPageScrolled and the two tab callbacks all resolve a position through
 * tabAt. tabAt returns null for an out-of-range position, an empty slot or a page of another type,
 * so those events are quietly dropped.
 */
package com.teldadex.shanghui.common.ui.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.sdk.uikit.common.fragment.TabFragment;

/**
 * 标签页 PagerAdapter：每页一个 Fragment，由子类填入 fragments；把翻页和标签点击转给对应的 TabFragment。
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter
        implements PagerSlidingTabStrip.OnTabClickListener, PagerSlidingTabStrip.OnTabDoubleTapListener {

    /**
     * One slot per page, sized by count in the constructor; slots start null, and subclasses must
     * fill them before the pager asks for a page.
     */
    protected final Fragment[] fragments;

    protected final Context context;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager viewPager) {
        super(fm);
        this.fragments = new Fragment[count];
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // No range check here: position must lie within the array, unlike the tab callbacks, which
        // go through tabAt.
        return fragments[position];
    }

    /**
     * The page became current: its tab is shown.
     */
    public void onPageSelected(int position) {
        TabFragment tab = tabAt(position);
        if (tab != null) {
            tab.onTabShown();
        }
    }

    /**
     * While scrolling, the pages at position and position + 1 are both in sight, so both are shown.
     */
    public void onPageScrolled(int position) {
        // At the last page, position + 1 is past the array and tabAt returns null for it; e.g.
        // with 3 pages, a scroll at position 2 shows only page 2.
        onPageSelected(position);
        onPageSelected(position + 1);
    }

    @Override
    public void onCurrentTabClicked(int position) {
        TabFragment tab = tabAt(position);
        if (tab != null) {
            tab.onCurrentTabClicked();
        }
    }

    @Override
    public void onTabDoubleTap(int position) {
        TabFragment tab = tabAt(position);
        if (tab != null) {
            // A double tap on a tab reloads that page's content.
            tab.refresh();
        }
    }

    private TabFragment tabAt(int position) {
        // Example: with 3 slots, positions -1 and 3 give null, and so does a slot still null,
        // since instanceof is false for null.
        if (position < 0 || position >= fragments.length || !(fragments[position] instanceof TabFragment)) {
            return null;
        }
        return (TabFragment) fragments[position];
    }
}
