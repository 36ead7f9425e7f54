/*
 * Base of contact list rows: subclasses give the item type and may give an id and a title, which
 * default to null.
 */
package com.teldadex.sdk.uikit.contact.core.item;

/**
 * 联系人列表的一行。item type 决定行的 view holder 与分组。
 */
public abstract class ContactItem {

    public abstract int getItemType();

    /**
     * The account, team or department id the row stands for; null when it stands for none.
     */
    public String getContactId() {
        return null;
    }

    /**
     * The name the row shows; searches match it.
     */
    public String getTitle() {
        return null;
    }

    public int getType() {
        // Same value as getItemType, for callers that ask for it by this name.
        return getItemType();
    }
}
