/*
 * Extends the UI kit's HolderAdapter so that every row view it returns, new or recycled, carries
 * the same SystemMessageListener on its holder.
 */
package com.teldadex.shanghui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teldadex.sdk.uikit.listview.adapter.HolderAdapter;
import com.teldadex.sdk.uikit.listview.adapter.HolderAdapterDelegate;
import com.teldadex.shanghui.notification.SystemMessageViewHolder;

import java.util.List;

/**
 * 自定义Adapter，给ViewHolder设置listener
 */
public class ListenerBindingAdapter extends HolderAdapter {

    private SystemMessageViewHolder.SystemMessageListener listener;

    public ListenerBindingAdapter(Context context, List<?> items, HolderAdapterDelegate builder, SystemMessageViewHolder.SystemMessageListener listener) {
        super(context, items, builder);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super creates or reuses the row and keeps its holder as the view tag; setting the
        // listener on every call covers reused views too. The cast needs the delegate to produce
        // SystemMessageViewHolder instances.
        convertView = super.getView(position, convertView, parent);
        if (listener != null) {
            SystemMessageViewHolder holder = (SystemMessageViewHolder) convertView.getTag();
            holder.setListener(listener);
        }
        return convertView;
    }
}
