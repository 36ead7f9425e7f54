/*
 * Fills one side-menu row with the item's icon and name and sends clicks to the listener with the
 * row position and item.
 */
package com.teldadex.sdk.uikit.session.binder;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.databinding.BinderMessageMenuBinding;
import com.teldadex.sdk.uikit.session.bean.MessageMenuItem;

/**
 * 侧拉菜单项：图标和名称，点击交给 listener
 */
public class MenuItemBinder extends BaseBinder<MessageMenuItem, BinderMessageMenuBinding> {

    private final BinderClickListener<MessageMenuItem> listener;

    public MenuItemBinder(BinderClickListener<MessageMenuItem> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.binder_message_menu;
    }

    @Override
    public void bind(BaseViewHolder<BinderMessageMenuBinding> holder, MessageMenuItem item) {
        // An icon id of 0 leaves the image empty.
        holder.getBinding().iconImage.setImageResource(item.getIcon());
        holder.getBinding().nameText.setText(item.getName());
        // The position is read at click time, not when the row was bound.
        holder.getBinding().getRoot().setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition(), item));
    }
}
