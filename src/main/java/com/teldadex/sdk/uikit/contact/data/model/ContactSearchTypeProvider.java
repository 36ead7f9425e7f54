/*
 * Gives each row a sort index through its group key: keys registered with addGroup get their
 * index, and any other key gets defaultIndex.
 */
package com.teldadex.sdk.uikit.contact.data.model;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人分组：列表按分组的序号排列，同组的行保持查询给出的顺序
 */
public class ContactSearchTypeProvider {

    private final Map<String, Integer> groups = new HashMap<>();

    private int defaultIndex = Integer.MAX_VALUE;

    /**
     * Rows of the group come at the index. The title would caption the group, but the contact lists
     * draw no group headers, so it is not kept.
     */
    public void addGroup(String key, int index, String title) {
        groups.put(key, index);
    }

    /**
     * Rows whose key is null or unknown take this index; without it they go last.
     */
    public void addDefaultGroups(int index) {
        defaultIndex = index;
    }

    /**
     * The group key of the item, one of those added; null when it has none.
     */
    public String getTypeKey(ContactItem item) {
        // Returns null here, so every row gets defaultIndex and the adapter's sort keeps query
        // order; grouping needs a subclass that overrides this.
        return null;
    }

    public int getIndex(ContactItem item) {
        Integer index = groups.get(getTypeKey(item));
        // HashMap accepts a null key, so a null key only finds an index if a group was added under
        // null.
        return index == null ? defaultIndex : index;
    }
}
