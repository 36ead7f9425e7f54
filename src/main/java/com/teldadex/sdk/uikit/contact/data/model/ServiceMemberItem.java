/*
 * Plain row with public mutable fields set by whoever builds it; group rows from ContactQuery set
 * only itemType, departId, name and title, while queue rows keep itemType 0 and a null account.
 */
package com.teldadex.sdk.uikit.contact.data.model;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

/**
 * 客服选择器的一行：itemType 6 为业务分组（departId 是分组 id），10 为坐席（account），其余为客服队列
 * （teamId 是队列 id，title 是队列名）
 */
public class ServiceMemberItem extends ContactItem {

    public int itemType;

    public String account;

    public String name;

    public String title;

    public String avatar;

    public String description;

    public String extra;

    public String departId;

    public String teamId;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String getContactId() {
        return account;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
