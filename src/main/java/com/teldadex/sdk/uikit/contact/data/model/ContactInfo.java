/*
 * Immutable id, kind and display name of one contact; ContactQuery gives kind 0 to the tree entry
 * and departments, kind 1 to users of every list and kind 2 to teams.
 */
package com.teldadex.sdk.uikit.contact.data.model;

import java.io.Serializable;

/**
 * 联系人：contactType 0 为部门，1 为用户，2 为群
 */
public class ContactInfo implements Serializable {

    private final String contactId;

    private final int contactType;

    private final String displayName;

    public ContactInfo(String contactId, int contactType, String displayName) {
        this.contactId = contactId;
        this.contactType = contactType;
        this.displayName = displayName;
    }

    public String getContactId() {
        return contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public String getDisplayName() {
        return displayName;
    }
}
