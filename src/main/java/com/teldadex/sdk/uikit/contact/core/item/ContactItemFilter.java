package com.teldadex.sdk.uikit.contact.core.item;

import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;

import java.io.Serializable;

/**
 * 联系人过滤器。选择器把它放进 Intent 与 Fragment 参数，所以要能序列化。
 */
public interface ContactItemFilter extends Serializable {

    /**
     * True when the contact is to be left out (as item filter) or shown but not selectable (as
     * disable filter).
     */
    boolean filter(ContactInfo contact);
}
