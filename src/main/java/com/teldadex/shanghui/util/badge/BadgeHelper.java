/*
 * Keeps the call shape of a badge API while setting no badge.
 */
package com.teldadex.shanghui.util.badge;

import android.content.Context;

/**
 * 桌面图标角标数。Android 没有通用的角标接口，这里不显示。
 */
public class BadgeHelper {

    private static final BadgeHelper instance = new BadgeHelper();

    /**
     * The context is ignored and the one shared instance is always returned.
     */
    public static BadgeHelper with(Context context) {
        return instance;
    }

    public void setBadgeCount(int badgeCount) {
    }
}
