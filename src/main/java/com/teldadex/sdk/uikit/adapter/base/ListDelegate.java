/*
 * Lets an adapter ask, for each position, which ItemDelegate class a row uses and whether it is
 * clickable.
 */
package com.teldadex.sdk.uikit.adapter.base;

/**
 * Tells a list adapter which ItemDelegate class each row uses and which rows can be clicked.
 */
public interface ListDelegate {

    int getViewTypeCount();

    Class<? extends ItemDelegate> getDelegateClass(int position);

    boolean isItemEnabled(int position);
}
