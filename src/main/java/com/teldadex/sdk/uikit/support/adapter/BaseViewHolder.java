/*
 * Subclasses give a layout id and fetch child views in initViews through findView, which works
 * only once getView has set rootView.
 */
package com.teldadex.sdk.uikit.support.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row built from one layout: getLayoutId() is inflated as rootView, then initViews() looks up
 * its children.
 */
public abstract class BaseViewHolder extends ItemViewHolder {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected View getView(ViewGroup parent) {
        // Not attached to parent, since the list adds the row itself; parent only supplies the
        // layout params.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initViews();
        return rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Called by the list when the row's view leaves it; does nothing by default.
     */
    public void onViewDetached() {
    }
}
