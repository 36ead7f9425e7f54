/*
 * A "more" row, always item type 9, whose getType returns the item type of the rows it stands in
 * for.
 */
package com.teldadex.sdk.uikit.contact.core.item;

/**
 * 搜索结果中“更多”的行：其 type 是未全部列出的那一类行的 item type
 */
public class MoreItem extends ContactItem {

    private final int type;

    public MoreItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public int getType() {
        return type;
    }
}
