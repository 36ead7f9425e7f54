/*
 * Extends the single-select row: departments keep an arrow, and every other row shows a checkbox
 * image matching whether its position is selected.
 */
package com.teldadex.sdk.uikit.viewholder.selector;

import android.view.View;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;

/**
 * 多选列表的行：部门带箭头，用户带勾选框
 */
public class MultiSelectViewHolder extends SingleSelectViewHolder {

    @Override
    public void refresh(ContactSearchAdapter adapter, int position, ContactItem item) {
        super.refresh(adapter, position, item);
        if (isDepart(item)) {
            indicator.setImageResource(DrawableIds.nim_arrow_right);
        } else {
            // The cast requires a ContactSelectAdapter; a plain ContactSearchAdapter fails here
            // with ClassCastException.
            boolean checked = ((ContactSelectAdapter) adapter).isSelected(position);
            indicator.setImageResource(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            // Visibility is set again because the parent refresh hides the indicator on rows that
            // are not departments.
            indicator.setVisibility(View.VISIBLE);
        }
    }
}
