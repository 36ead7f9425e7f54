package com.teldadex.sdk.uikit.view.holder;

import com.teldadex.sdk.uikit.viewholder.selector.MultiSelectViewHolder;

/**
 * 客服选择器多选时的联系人行
 */
public class DepartItemHolder extends MultiSelectViewHolder {
}
