package com.teldadex.sdk.uikit.view.holder;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;

/**
 * 客服选择器的坐席行
 */
public class CollectionItemHolder extends ContactViewHolder<ContactItem> {
}
