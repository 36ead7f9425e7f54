/*
 * Fragment whose list rows come from its nested ContactDataProvider. setDataProvider and
 * onCreateView both call reloadData, which builds the list only once both are present. Each reload
 * makes a new ContactSearchAdapter that shows the provider's items as non-data rows and registers
 * the provider's view holder for every item type. It then loads the adapter, and taps go back to
 * the provider.
 */
package com.teldadex.sdk.uikit.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;

import java.util.List;

/**
 * 通讯录列表：显示 ContactDataProvider 给出的行，点击交给它处理
 */
public class ContactsFragment extends TFragment {

    /**
     * The rows of the contacts page, the holder that shows them and what a tap does.
     */
    public interface ContactDataProvider {

        Class<? extends ContactViewHolder<? extends ContactItem>> getViewHolderClass();

        List<ContactItem> getItems();

        void onItemClick(ContactItem item);
    }

    private ContactDataProvider provider;

    private ContactSearchAdapter adapter;

    private ListView listView;

    /**
     * The rows show once both the provider and the view are there, whichever comes last.
     */
    public void setDataProvider(ContactDataProvider provider) {
        this.provider = provider;
        reloadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // The lambda reads the adapter field at tap time, so it always uses the adapter from the
        // latest reload.
        listView.setOnItemClickListener((parent, view, position, id) -> provider.onItemClick(adapter.getItem(position)));
        reloadData();
        return listView;
    }

    public void reloadData() {
        // A null listView before onCreateView, or a null provider, means there is nothing to build
        // yet.
        if (provider == null || listView == null) {
            return;
        }
        // Items are read once per reload; later changes in the provider need another reloadData
        // call.
        final List<ContactItem> items = provider.getItems();
        // the query lists nothing: every row comes from the provider
        adapter = new ContactSearchAdapter(getActivity(), new ContactSearchTypeProvider(), new ContactQuery(), result -> {
        }) {
            @Override
            protected List<ContactItem> onNonDataItems() {
                return items;
            }
        };
        for (ContactItem item : items) {
            // Every item's type is mapped to the same holder class, once per item.
            adapter.addViewHolder(item.getItemType(), provider.getViewHolderClass());
        }
        listView.setAdapter(adapter);
        adapter.load(true);
    }
}
