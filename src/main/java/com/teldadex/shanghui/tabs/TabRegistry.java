/*
 * Keeps the app's fixed set of main tabs in one static list that is built lazily. getTabs and
 * getTitleRes both fill the list through initTabs when it is null or empty, holding the class
 * lock, and then read it. getTitleRes maps a tab type to its title resource.
 */
package com.teldadex.shanghui.tabs;

import com.teldadex.shanghui.R;
import com.teldadex.shanghui.main.fragment.ContactBrowserFragment;
import com.teldadex.shanghui.main.fragment.ContactListFragment;
import com.teldadex.shanghui.main.fragment.CustomerServiceFragment;
import com.teldadex.shanghui.main.fragment.FindFragment;
import com.teldadex.shanghui.main.fragment.HomePageFragment;
import com.teldadex.shanghui.main.fragment.MeBrowserFragment;
import com.teldadex.shanghui.main.fragment.MeFragment;
import com.teldadex.shanghui.main.fragment.PublishBrowserFragment;
import com.teldadex.shanghui.main.fragment.SessionListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * TabRegistry
 */
public class TabRegistry {
    /**
     * Public and mutable. Once it holds items, initTabs returns it as is rather than rebuilding
     * it.
     */
    public static List<TabItem> tabs;

    public static int getTitleRes(int type) {
        // initTabs repeats this check, so a thread that waited for the lock returns the list
        // another thread already built.
        if (tabs == null || tabs.size() == 0) {
            synchronized (TabRegistry.class) {
                initTabs();
            }
        }

        // Linear scan, and the first tab with a matching type wins.
        for (TabItem item : tabs) {
            if (item.type == type) {
                return item.titleRes;
            }
        }
        // Unknown types fall back to R.string.me; for example, type 9 gets the same title as type
        // 4.
        return R.string.me;
    }

    public static List<TabItem> getTabs() {
        if (tabs != null && tabs.size() > 0) {
            return tabs;
        }
        synchronized (TabRegistry.class) {
            initTabs();
        }
        return tabs;
    }

    /**
     * Builds the list only when it is null or empty, so repeated calls return the same instance.
     * Insertion order decides display order, which by type is 3, 0, 2, 1, 4, 5, 6, 7, 8.
     */
    public static List<TabItem> initTabs() {
        if (tabs != null && tabs.size() > 0) {
            return tabs;
        }

        // The new list is assigned before any tab is added to it.
        tabs = new ArrayList<>();

        // For every tab here the type and index arguments are equal.
        TabItem sessionItem = new TabItem(3, 3, SessionListFragment.class, R.string.main_tab_session, R.layout.session_list);
        TabItem contactItem = new TabItem(0, 0, HomePageFragment.class, R.string.main_tab_file_word, R.layout.file_word_fragment);
        TabItem publishItem = new TabItem(2, 2, PublishBrowserFragment.class, R.string.publish, R.layout.fragment_workbench_browser);
        TabItem homeItem = new TabItem(1, 1, ContactBrowserFragment.class, R.string.main_tab_contact, R.layout.contactbrowser_fragment);
        TabItem meItem = new TabItem(4, 4, MeBrowserFragment.class, R.string.me, R.layout.mebrowser_fragment);
        TabItem findItem = new TabItem(5, 5, FindFragment.class, R.string.main_tab_find, R.layout.fragment_find);
        TabItem contactListItem = new TabItem(6, 6, ContactListFragment.class, R.string.main_tab_contact_list, R.layout.contacts_list);
        TabItem meInfoItem = new TabItem(7, 7, MeFragment.class, R.string.main_tab_me_info, R.layout.me_fragment);
        TabItem serviceItem = new TabItem(8, 8, CustomerServiceFragment.class, R.string.main_tab_service, R.layout.fragment_my_workbench);

        tabs.add(sessionItem);
        tabs.add(contactItem);
        tabs.add(publishItem);
        tabs.add(homeItem);
        tabs.add(meItem);
        tabs.add(findItem);
        tabs.add(contactListItem);
        tabs.add(meInfoItem);
        tabs.add(serviceItem);
        return tabs;
    }

}
