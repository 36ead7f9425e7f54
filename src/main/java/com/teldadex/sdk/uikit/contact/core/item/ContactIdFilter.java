/*
 * Serializable filter over an account id list for contact pickers; filter returns true for a
 * contact that is to be dropped.
 */
package com.teldadex.sdk.uikit.contact.core.item;

import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;

import java.util.ArrayList;

/**
 * 按帐号过滤：exclude 为 true 时滤掉列表中的帐号，为 false 时只留下列表中的帐号
 */
public class ContactIdFilter implements ContactItemFilter {

    private final ArrayList<String> ids;

    private final boolean exclude;

    public ContactIdFilter(ArrayList<String> ids, boolean exclude) {
        this.ids = ids;
        this.exclude = exclude;
    }

    @Override
    public boolean filter(ContactInfo contact) {
        // E.g. ids [a]: with exclude true, a gives true (left out) and b false; with exclude
        // false, a gives false and b true.
        return ids.contains(contact.getContactId()) == exclude;
    }
}
