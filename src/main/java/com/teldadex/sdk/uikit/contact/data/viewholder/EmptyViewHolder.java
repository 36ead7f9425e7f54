/*
 * Placeholder row: an empty View that refresh leaves untouched.
 */
package com.teldadex.sdk.uikit.contact.data.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;

/**
 * 空行，占位用
 */
public class EmptyViewHolder extends ContactViewHolder<ContactItem> {

    @Override
    public View inflate(LayoutInflater inflater) {
        // create sets context before calling inflate, so it is not null here.
        return new View(context);
    }

    @Override
    public void refresh(ContactSearchAdapter adapter, int position, ContactItem item) {
    }
}
