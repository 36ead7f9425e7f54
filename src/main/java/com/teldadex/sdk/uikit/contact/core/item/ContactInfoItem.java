/*
 * List row that wraps a ContactInfo. The row's type is fixed when it is built, while its id and
 * title are read from the contact on each call, so searches match the contact's display name.
 */
package com.teldadex.sdk.uikit.contact.core.item;

import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;

/**
 * 代表一个联系人（用户、群或部门）的行
 */
public class ContactInfoItem extends ContactItem {

    private final int itemType;

    private final ContactInfo contact;

    public ContactInfoItem(int itemType, ContactInfo contact) {
        this.itemType = itemType;
        this.contact = contact;
    }

    public ContactInfo getContactInfo() {
        return contact;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String getContactId() {
        return contact.getContactId();
    }

    @Override
    public String getTitle() {
        return contact.getDisplayName();
    }
}
