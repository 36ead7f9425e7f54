package com.teldadex.sdk.uikit.view.holder;

import com.teldadex.sdk.uikit.viewholder.selector.SingleSelectViewHolder;

/**
 * 客服选择器单选时的联系人行
 */
public class DepartMemberHolder extends SingleSelectViewHolder {
}
