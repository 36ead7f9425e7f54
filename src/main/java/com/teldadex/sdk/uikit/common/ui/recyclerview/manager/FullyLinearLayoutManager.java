/*
 * Vertical LinearLayoutManager that reports it cannot scroll, so the RecyclerView leaves vertical
 * drags to a scrolling parent.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 展开全部条目的纵向列表，用于嵌在可滚动的父布局中：列表自身不滚动，由父布局滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
