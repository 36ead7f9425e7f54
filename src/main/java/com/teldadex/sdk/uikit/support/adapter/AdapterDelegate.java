package com.teldadex.sdk.uikit.support.adapter;

/**
 * A screen that serves as the delegate of its own list adapter.
 */
public interface AdapterDelegate extends ListAdapterDelegate {
}
