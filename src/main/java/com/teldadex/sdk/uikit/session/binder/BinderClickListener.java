/*
 * Click callback shared by the binders in this package.
 */
package com.teldadex.sdk.uikit.session.binder;

/**
 * 列表项点击回调
 */
public interface BinderClickListener<T> {
    /**
     * The binders pass the holder's adapter position read at click time together with the bound
     * item.
     */
    void onItemClick(int position, T data);
}
