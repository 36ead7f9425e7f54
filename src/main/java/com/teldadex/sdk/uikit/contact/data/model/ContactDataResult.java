/*
 * Holds a query's row list as given, without copying, so later changes to that list, such as
 * ContactQuery appending message rows, show through.
 */
package com.teldadex.sdk.uikit.contact.data.model;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

import java.util.List;

/**
 * 一次联系人查询的结果
 */
public class ContactDataResult {

    private final List<ContactItem> items;

    public ContactDataResult(List<ContactItem> items) {
        this.items = items;
    }

    public List<ContactItem> getItems() {
        return items;
    }

    public ContactItem getItem(int position) {
        return items.get(position);
    }
}
