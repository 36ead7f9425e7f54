/*
 * Reuses the ContactViewHolder row and only forces the indicator visible after the base refresh,
 * so it shows on every row whatever the base refresh did to it.
 */
package com.teldadex.sdk.uikit.view.holder;

import android.view.View;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;

/**
 * 客服选择器的业务分组行，带箭头（点击进入分组下的客服队列）
 */
public class BusinessItemHolder extends ContactViewHolder<ContactItem> {

    @Override
    public void refresh(ContactSearchAdapter adapter, int position, ContactItem item) {
        super.refresh(adapter, position, item);
        indicator.setVisibility(View.VISIBLE);
    }
}
