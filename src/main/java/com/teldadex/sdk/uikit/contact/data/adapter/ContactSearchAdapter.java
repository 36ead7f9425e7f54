/*
 * Turns ContactQuery results into list rows. Each result is filtered by accept and stably sorted
 * by the provider's group index. In search mode it is then cut to SEARCH_LIMIT rows per item type.
 * Next, onNonDataItems rows are put in front, and every row is indexed by its first letter before
 * the list redraws. Views come from holder classes registered per item type and built by
 * reflection. queryText holds the latest query so late results of an earlier one are ignored, and
 * every result that is shown goes to onPostLoad and then the listener.
 */
package com.teldadex.sdk.uikit.contact.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.MoreItem;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表适配器：ContactQuery 查出的行按分组排列，每种 item type 用 addViewHolder 登记的
 * ContactViewHolder 显示。每次查询结果到达后回调 onPostLoad 与 listener。
 */
public class ContactSearchAdapter extends BaseAdapter {

    /**
     * Rows kept per item type in search mode; the next row of that type turns into a MoreItem and
     * any later ones are dropped.
     */
    private static final int SEARCH_LIMIT = 3;

    protected final Context context;

    protected final ContactQuery contactQuery;

    private final ContactSearchTypeProvider typeProvider;

    private final ContactDataListener<ContactDataResult> listener;

    /**
     * Item type to holder class; a key's index in this sparse array is also its view type, so
     * adding holders after rows are shown shifts the view types.
     */
    private final SparseArray<Class<? extends ContactViewHolder>> holders = new SparseArray<>();

    /**
     * Index letter ("A".."Z", "#") to the position of the first row whose title starts with it.
     */
    protected final Map<String, Integer> letters = new HashMap<>();

    /**
     * Starts as an empty list, so getCount is 0 and load(false) queries until a result has been
     * shown.
     */
    private ContactDataResult data = new ContactDataResult(new ArrayList<ContactItem>());

    private String queryText;

    private boolean search;

    public ContactSearchAdapter(Context context, ContactSearchTypeProvider typeProvider, ContactQuery contactQuery,
                                ContactDataListener<ContactDataResult> listener) {
        this.context = context;
        this.typeProvider = typeProvider;
        this.contactQuery = contactQuery;
        this.listener = listener;
    }

    /**
     * Register every item type the query yields before the list gets this adapter.
     */
    public void addViewHolder(int itemType, Class<? extends ContactViewHolder> holderClass) {
        holders.put(itemType, holderClass);
    }

    /**
     * Search mode: an empty query lists nothing instead of everything, and each item type shows
     * its first SEARCH_LIMIT rows followed by a "more" row (MoreItem of that type) when it has
     * more.
     */
    public void setSearch() {
        search = true;
    }

    /**
     * Lists everything; without reload only when nothing is listed yet.
     */
    public void load(boolean reload) {
        if (reload || data.getItems().isEmpty()) {
            query(null);
        }
    }

    public void query(final String text) {
        // Recorded before the query starts so the callback can tell whether it is still the
        // latest; ContactQuery reports its local data synchronously, which therefore always passes
        // the check.
        queryText = text;
        onPreReady();
        // Search with no text skips ContactQuery entirely but still runs show, so onPostLoad and
        // the listener hear of the empty list.
        if (search && TextUtils.isEmpty(text)) {
            show(text, new ArrayList<ContactItem>());
            return;
        }
        contactQuery.query(text, new ContactDataListener<ContactDataResult>() {
            @Override
            public void onDataLoaded(ContactDataResult result) {
                // results of a query that a newer one replaced are dropped
                if (TextUtils.equals(text, queryText)) {
                    show(text, result.getItems());
                }
            }
        });
    }

    private void show(String text, List<ContactItem> items) {
        List<ContactItem> list = new ArrayList<>();
        for (ContactItem item : items) {
            if (accept(item)) {
                list.add(item);
            }
        }
        // Collections.sort is stable, so rows of one group keep the order ContactQuery produced
        // them in.
        Collections.sort(list, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem a, ContactItem b) {
                return Integer.compare(typeProvider.getIndex(a), typeProvider.getIndex(b));
            }
        });
        // Limiting must follow the sort because limit counts runs of equal item types among
        // neighbouring rows.
        if (search) {
            list = limit(list);
        }
        // Added after limit, so these rows are never cut or replaced by a more row.
        List<ContactItem> nonData = onNonDataItems();
        if (nonData != null) {
            list.addAll(0, nonData);
        }
        letters.clear();
        // Walking backwards lets earlier rows overwrite the entry, leaving the first position per
        // letter: titles "Ann", "bob", "Amy" give A→0, B→1. Empty titles and first characters
        // outside A-Z fall under "#".
        for (int i = list.size() - 1; i >= 0; i--) {
            String title = list.get(i).getTitle();
            String letter = TextUtils.isEmpty(title) ? "#" : title.substring(0, 1).toUpperCase();
            letters.put(letter.matches("[A-Z]") ? letter : "#", i);
        }
        data = new ContactDataResult(list);
        notifyDataSetChanged();
        // all is true for null text as well as empty text.
        onPostLoad(list.isEmpty(), text, TextUtils.isEmpty(text));
        listener.onDataLoaded(data);
    }

    private static List<ContactItem> limit(List<ContactItem> sorted) {
        List<ContactItem> list = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < sorted.size(); i++) {
            ContactItem item = sorted.get(i);
            // n is the row's position in its run of equal item types: types 1,1,1,1,1,2 give n
            // 1,2,3,4,5,1, so three type-1 rows, a MoreItem(1), then the type-2 row.
            n = i > 0 && sorted.get(i - 1).getItemType() == item.getItemType() ? n + 1 : 1;
            if (n <= SEARCH_LIMIT) {
                list.add(item);
            } else if (n == SEARCH_LIMIT + 1) {
                list.add(new MoreItem(item.getItemType()));
            }
        }
        return list;
    }

    public ContactDataResult getDatas() {
        return data;
    }

    @Override
    public int getCount() {
        return data.getItems().size();
    }

    @Override
    public ContactItem getItem(int position) {
        return data.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type even before any holder is registered.
        return Math.max(1, holders.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row's item type must be registered: indexOfKey returns a negative value for a key
        // that is absent.
        return holders.indexOfKey(getItem(position).getItemType());
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder<ContactItem> holder;
        // A new row view gets a fresh holder through the class's no-argument constructor, and the
        // holder is kept in the view's tag for reuse.
        if (convertView == null) {
            try {
                holder = holders.get(getItem(position).getItemType()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.create(context);
            convertView.setTag(holder);
        } else {
            // Recycled views come from rows of the same view type, so the tagged holder matches
            // this row's item type.
            holder = (ContactViewHolder<ContactItem>) convertView.getTag();
        }
        holder.refresh(this, position, getItem(position));
        return convertView;
    }

    /**
     * False leaves the queried item out of the list.
     */
    protected boolean accept(ContactItem item) {
        return true;
    }

    /**
     * Rows put above the queried ones, or null.
     */
    protected List<ContactItem> onNonDataItems() {
        return null;
    }

    /**
     * Called when a query starts.
     */
    protected void onPreReady() {
    }

    /**
     * Called after each result is shown: empty when no row is listed, all when the query had no
     * text.
     */
    protected void onPostLoad(boolean empty, String queryText, boolean all) {
    }
}
