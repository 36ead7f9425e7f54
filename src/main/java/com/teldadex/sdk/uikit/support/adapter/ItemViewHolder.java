/*
 * The adapter builds concrete holders through their no-argument constructor, and context and
 * adapter stay null until it sets them, so neither may be used in the constructor.
 */
package com.teldadex.sdk.uikit.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a BaseListAdapter. The adapter creates it from the class its delegate names, sets
 * context and adapter, asks it once for its view (kept in the view's tag) and then binds each item
 * the row shows.
 */
public abstract class ItemViewHolder {

    protected Context context;

    protected BaseListAdapter<?> adapter;

    protected abstract View getView(ViewGroup parent);

    protected abstract void bind(Object item);
}
