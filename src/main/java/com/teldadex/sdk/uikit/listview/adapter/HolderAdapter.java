package com.teldadex.sdk.uikit.listview.adapter;

import android.content.Context;

import com.teldadex.sdk.uikit.support.adapter.BaseListAdapter;

import java.util.List;

/**
 * List adapter over items of any type; each row view's tag is its holder.
 */
public class HolderAdapter extends BaseListAdapter<Object> {

    public HolderAdapter(Context context, List<?> items, HolderAdapterDelegate delegate) {
        super(context, items, delegate);
    }
}
