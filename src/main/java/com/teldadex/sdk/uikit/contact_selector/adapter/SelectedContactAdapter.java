/*
 * Backs a row of selected-contact avatars whose list always keeps one null entry at its end.
 * addItem moves that null behind each new contact, removeItem drops contacts by id and leaves the
 * null in place, and getView draws the null as an empty cell. getSelectedItems returns the list
 * without that final entry.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectedContactAdapter extends BaseAdapter {

    private Context context;
    /**
     * Selected contacts in the order they were added, followed by a single null placeholder once
     * anything has been added.
     */
    private List<ContactInfo> items;

    public SelectedContactAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * For example [A, null] plus B becomes [A, B, null], and a first call on an empty list gives
     * [B, null]. notifyDataSetChanged is not called here, so an attached view redraws only once it
     * is.
     */
    public void addItem(ContactInfo contactInfo) {
        // the list always ends with a null placeholder entry
        if (this.items.size() > 0) {
            ContactInfo lastItem = this.items.get(this.items.size() - 1);
            if (lastItem == null) this.items.remove(this.items.size() - 1);
        }

        this.items.add(contactInfo);
        this.items.add(null);
    }

    /**
     * Removes every entry whose contact id equals the argument's, so duplicates go together. The
     * null placeholder is skipped and stays last, and a null argument changes nothing.
     */
    public void removeItem(ContactInfo contactInfo) {
        if (contactInfo == null) return;

        Iterator<ContactInfo> iterator = items.iterator();

        while (iterator.hasNext()) {
            ContactInfo item = iterator.next();
            if (item != null) {
                if (item.getContactId().equals(contactInfo.getContactId())) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadImageView avatar;
        com.teldadex.sdk.uikit.contact_selector.adapter.ItemViewHolder vh;

        // Inflates a row only when there is no view to reuse. The holder stored in the tag lets
        // reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(LayoutIds.nim_contact_select_area_item, null);
            avatar = convertView.findViewById(IdRes.contact_select_area_image);

            vh = new com.teldadex.sdk.uikit.contact_selector.adapter.ItemViewHolder();
            vh.avatar = avatar;

            convertView.setTag(vh);
        } else {
            vh = (com.teldadex.sdk.uikit.contact_selector.adapter.ItemViewHolder) convertView.getTag();
            avatar = vh.avatar;
        }


        // Any exception while loading or clearing the image is printed, and the row is still
        // returned.
        try {
            ContactInfo contact = this.items.get(position);
            // The trailing null entry loads no avatar and drops the one a reused cell had.
            if (contact != null) {
                avatar.loadAvatar(contact.getContactId());
            } else {
                Glide.with(avatar).clear(avatar);
                avatar.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return convertView;
    }

    public ContactInfo removeAt(int position) {
        // Removes by index and returns the removed entry, which is null if it was the placeholder.
        return this.items.remove(position);
    }


    /**
     * The returned list is a view backed by items, not a copy.
     */
    public List<ContactInfo> getSelectedItems() {
        // leaves out the trailing null placeholder
        return this.items.subList(0, this.items.size() - 1);
    }
}
