/*
 * Describes one main tab: a type key, the Fragment class to show, and two resource ids, titleRes
 * and iconRes, all final and set at construction.
 */
package com.teldadex.shanghui.tabs;

import androidx.fragment.app.Fragment;

/**
 * TabItem
 */
public class TabItem {
    public final int type;
    public final Class<? extends Fragment> fragmentClass;
    public final int titleRes;
    public final int iconRes;

    TabItem(int type, int index, Class<? extends Fragment> fragmentClass, int titleRes, int iconRes) {
        this.type = type;
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
