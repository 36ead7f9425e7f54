/*
 * Exposes the UI kit's one menu resource id under a public name.
 */
package com.teldadex.sdk.uikit;

/**
 * UIKIT库中菜单资源 id 列表
 */
public final class MenuIds {
    public static final int contacts_search_menu = R.menu.contacts_search_menu;
}
