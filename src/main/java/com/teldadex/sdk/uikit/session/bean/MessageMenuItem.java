/*
 * One entry of the side menu: a drawable id and a display name.
 */
package com.teldadex.sdk.uikit.session.bean;

/**
 * 侧拉菜单项
 */
public class MessageMenuItem {

    private final int icon;
    private final String name;

    public MessageMenuItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    /**
     * Drawable resource id, 0 when the item has no icon.
     */
    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
