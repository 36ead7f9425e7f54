/*
 * getViewHolderClass is asked per position, both for a row's view type and for the class to build.
 */
package com.teldadex.sdk.uikit.support.adapter;

/**
 * Tells a BaseListAdapter which holder class each row uses and which rows can be clicked.
 */
public interface ListAdapterDelegate {

    int getViewTypeCount();

    Class<? extends ItemViewHolder> getViewHolderClass(int position);

    boolean isEnabled(int position);
}
