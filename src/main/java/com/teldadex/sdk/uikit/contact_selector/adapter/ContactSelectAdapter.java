/*
 * Extends the searchable contact adapter with a selection set keyed by contact id and two optional
 * filters. The position-based calls isSelected, selectItem and cancelItem(int) first turn the row
 * into its id through getItem, so they need positions in the current data. cancelItem(ContactInfo)
 * and setAlreadySelectedAccounts work by id alone. Every change to the set calls
 * notifyDataSetChanged so ticked rows redraw. The list filter acts through accept and the disable
 * filter through isEnabled.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.ui.liv.LetterIndexView;
import com.teldadex.sdk.uikit.common.ui.liv.LivIndex;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可勾选的联系人列表适配器。勾选按联系人 id 记录，所以重新查询后勾选仍在。
 */
public class ContactSelectAdapter extends ContactSearchAdapter {

    /**
     * Holds ids rather than items, so a repeated select does nothing and cancelling an unselected
     * id is harmless.
     */
    private final Set<String> selected = new HashSet<>();

    private ContactItemFilter filter;

    private ContactItemFilter disableFilter;

    public ContactSelectAdapter(Context context, ContactSearchTypeProvider typeProvider, ContactQuery contactQuery,
                                ContactDataListener<ContactDataResult> listener) {
        super(context, typeProvider, contactQuery, listener);
    }

    /**
     * Contacts it filters are left out of the list.
     */
    public void setFilter(ContactItemFilter filter) {
        this.filter = filter;
    }

    /**
     * Contacts it filters are listed but cannot be clicked.
     */
    public void setDisableFilter(ContactItemFilter disableFilter) {
        this.disableFilter = disableFilter;
    }

    /**
     * Only sets a flag on the superclass's contactQuery; nothing is reloaded here.
     */
    public void setManager(boolean onlyShowManager) {
        contactQuery.setOnlyShowManager(onlyShowManager);
    }

    /**
     * Adds to the current selection rather than replacing it; an account given twice, or one
     * already selected, has no further effect.
     */
    public void setAlreadySelectedAccounts(List<String> accounts) {
        selected.addAll(accounts);
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selected.contains(getItem(position).getContactId());
    }

    public void selectItem(int position) {
        selected.add(getItem(position).getContactId());
        notifyDataSetChanged();
    }

    public void cancelItem(int position) {
        selected.remove(getItem(position).getContactId());
        notifyDataSetChanged();
    }

    public void cancelItem(ContactInfo contact) {
        selected.remove(contact.getContactId());
        notifyDataSetChanged();
    }

    public void clearItem() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The selected contacts among the listed rows.
     */
    public List<ContactInfoItem> getSelectedItem() {
        List<ContactInfoItem> items = new ArrayList<>();
        for (ContactItem item : getDatas().getItems()) {
            if (item instanceof ContactInfoItem && selected.contains(item.getContactId())) {
                items.add((ContactInfoItem) item);
            }
        }
        return items;
    }

    public LivIndex createLivIndex(ListView listView, LetterIndexView letterIndexView, TextView letterHit, ImageView letterBack) {
        return new LivIndex(listView, letterIndexView, letterHit, letterBack, letters);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows that are not ContactInfoItem stay clickable, and so does every row when
        // disableFilter is null; a contact is disabled when the filter returns true for it.
        ContactItem item = getItem(position);
        return disableFilter == null || !(item instanceof ContactInfoItem)
                || !disableFilter.filter(((ContactInfoItem) item).getContactInfo());
    }

    @Override
    protected boolean accept(ContactItem item) {
        // Same rule as isEnabled, but it decides whether a row is listed: a true from filter drops
        // the contact, and other item kinds always pass.
        return filter == null || !(item instanceof ContactInfoItem) || !filter.filter(((ContactInfoItem) item).getContactInfo());
    }
}
