package com.teldadex.sdk.uikit.listview.adapter;

import com.teldadex.sdk.uikit.support.adapter.ListAdapterDelegate;

/**
 * Names the holder class of each row of a HolderAdapter.
 */
public interface HolderAdapterDelegate extends ListAdapterDelegate {
}
