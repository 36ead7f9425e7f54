/*
 * Shows a list of ServiceMemberItem rows, each with avatar, name and right arrow, in the
 * department-list row layout. The list is held by reference; updateData swaps it and redraws. Row
 * views are recycled, and every field including the arrow is set on each bind, so a reused view
 * never keeps an earlier row's state.
 */
package com.teldadex.sdk.uikit.contact.data.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

import java.util.List;

/**
 * 客服队列与坐席列表的适配器；除坐席（itemType 10）外的行带箭头
 */
public class ContactListAdapter extends BaseAdapter {

    private final Context context;

    private List<ServiceMemberItem> items;

    public ContactListAdapter(Context context, List<ServiceMemberItem> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<ServiceMemberItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ServiceMemberItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // parent supplies layout parameters, but attachToRoot is false because the ListView
            // adds the view itself.
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_depart_list, parent, false);
        }
        // Avatars load by account, which queue and group rows built by ContactQuery leave unset.
        ServiceMemberItem item = getItem(position);
        ((HeadImageView) convertView.findViewById(IdRes.iv_depart_head_view)).loadAvatar(item.account);
        ((TextView) convertView.findViewById(IdRes.tv_depart_title)).setText(item.name);
        convertView.findViewById(IdRes.iv_depart_arrow_right).setVisibility(item.itemType == 10 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
