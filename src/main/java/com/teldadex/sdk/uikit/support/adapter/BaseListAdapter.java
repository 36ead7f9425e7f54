/*
 * Drives a ListView from a list of items, each row's view owned by a holder whose class the
 * delegate picks by position. getView creates the holder reflectively for a fresh row, keeps it in
 * the view's tag and rebinds the row's item on every call, whether the view is fresh or recycled.
 */
package com.teldadex.sdk.uikit.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView adapter whose rows are ItemViewHolders. Each holder class the delegate names gets its
 * own view type, numbered in the order the classes first show up, so the delegate's
 * getViewTypeCount() must cover every class it hands out.
 */
public class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;

    /**
     * Kept as passed, not copied, so after changing it the caller must call notifyDataSetChanged.
     */
    protected final List<? extends T> items;

    private final ListAdapterDelegate delegate;

    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();

    public BaseListAdapter(Context context, List<? extends T> items, ListAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> holderClass = delegate.getViewHolderClass(position);
        Integer type = viewTypes.get(holderClass);
        // Numbers go out lazily in first-seen order: class A gets 0, then class B gets 1, and A
        // asked again still gets 0.
        if (type == null) {
            type = viewTypes.size();
            viewTypes.put(holderClass, type);
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            try {
                // Needs a reachable no-argument constructor; any reflection failure becomes an
                // IllegalStateException.
                holder = delegate.getViewHolderClass(position).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Set before getView, since inflating the row uses the context.
            holder.context = context;
            holder.adapter = this;
            convertView = holder.getView(parent);
            convertView.setTag(holder);
        } else {
            // ListView recycles views only within one type, so this holder has the class this
            // position needs.
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }
}
