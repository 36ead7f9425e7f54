/*
 * Draws the "more" row with no avatar, fixed text and a visible arrow; super.refresh is skipped,
 * so no avatar is loaded.
 */
package com.teldadex.sdk.uikit.contact.data.viewholder;

import android.view.View;

import com.teldadex.sdk.uikit.contact.core.item.MoreItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;

/**
 * 搜索结果中“查看更多”的行
 */
public class MoreViewHolder extends ContactViewHolder<MoreItem> {

    @Override
    public void refresh(ContactSearchAdapter adapter, int position, MoreItem item) {
        head.setVisibility(View.GONE);
        name.setText("查看更多");
        indicator.setVisibility(View.VISIBLE);
    }
}
