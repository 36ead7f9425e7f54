/*
 * Builds the home screen's tab pager. For each TabItem it reuses or creates a fragment of that
 * tab's fragmentClass, gives a MainTabFragment this adapter and its tab, and stores it in the
 * inherited fragments array at the slot chosen by the tab's type. The page count follows the tabs
 * list, while titles come from TabRegistry by position.
 */
package com.teldadex.shanghui.main.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.shanghui.common.ui.viewpager.SlidingTabPagerAdapter;
import com.teldadex.shanghui.tabs.TabItem;
import com.teldadex.shanghui.tabs.TabRegistry;
import com.teldadex.shanghui.main.fragment.MainTabFragment;

import java.util.List;

/**
 * 首页PagerAdapter
 */
public class MainTabPagerAdapter extends SlidingTabPagerAdapter {

    List<TabItem> tabs;

    public MainTabPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager, List<TabItem> tabs) {

        // The superclass receives the tab count and the application context; getPageTitle later
        // reads that inherited context.
        super(fm, tabs.size(), context.getApplicationContext(), viewPager);

        this.tabs = tabs;

        // 为每个tab创建Fragment
        for (TabItem tabspec : this.tabs) {

            Fragment fragment = null;

            try {
                // 发现该fragment已经创建，不需要重复创建
                List<Fragment> fms = fm.getFragments();
                if (fms != null) {
                    for (Fragment f : fms) {
                        if (f.getClass() == tabspec.fragmentClass) {
                            fragment = (MainTabFragment) f;
                            break;
                        }
                    }
                }
                // 如果该fragment还没有创建
                if (fragment == null) {
                    // 新建Fragment
                    fragment = tabspec.fragmentClass.newInstance();
                }
                // 初始化该fragment配置并放入缓存
                if (fragment instanceof MainTabFragment) {
                    ((MainTabFragment) fragment).setPagerAdapter(this);
                    ((MainTabFragment) fragment).setTabSpec(tabspec);
                }
                // The slot comes from tabspec.type, not list order, so each type must be a valid
                // and distinct index into fragments, or later tabs overwrite earlier ones.
                fragments[tabspec.type] = fragment;

            } catch (InstantiationException e) {
                // If instantiation fails, the trace is printed and that tab's slot is left unset.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int resId = TabRegistry.getTitleRes(position);
        return context.getText(resId);
    }
}
