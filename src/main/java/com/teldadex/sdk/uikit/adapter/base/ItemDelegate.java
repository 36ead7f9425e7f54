package com.teldadex.sdk.uikit.adapter.base;

import com.teldadex.sdk.uikit.support.adapter.BaseViewHolder;

/**
 * One row of a list driven by a ListDelegate; a list adapter creates, inflates and binds it as a
 * BaseListAdapter does its holders.
 */
public abstract class ItemDelegate extends BaseViewHolder {
}
