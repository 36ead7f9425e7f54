/*
 * Toggles the row indicator after the base ContactViewHolder refresh, visible for departments and
 * gone otherwise; isDepart is shared with MultiSelectViewHolder.
 */
package com.teldadex.sdk.uikit.viewholder.selector;

import android.view.View;

import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;

/**
 * 单选列表的行：部门带箭头（点击进入下级），用户点击即选中
 */
public class SingleSelectViewHolder extends ContactViewHolder<ContactItem> {

    @Override
    public void refresh(ContactSearchAdapter adapter, int position, ContactItem item) {
        super.refresh(adapter, position, item);
        indicator.setVisibility(isDepart(item) ? View.VISIBLE : View.GONE);
    }

    protected static boolean isDepart(ContactItem item) {
        // A row counts as a department only when it is a ContactInfoItem whose contact type is 0;
        // any other ContactItem is treated as a user.
        return item instanceof ContactInfoItem && ((ContactInfoItem) item).getContactInfo().getContactType() == 0;
    }
}
