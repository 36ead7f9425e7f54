/*
 * Turns each row into a title. Department rows hide the avatar, use dark text and show an arrow.
 * User rows load the avatar from the account, use lighter text and hide the arrow. Row views are
 * reused through a holder kept in the view tag.
 */
package com.teldadex.shanghui.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

/**
 * A mixed list of IxteRoDepartInfo and IxteRoUserInfo rows. Items of any other type render with an
 * empty title.
 */
public class DepartAndUserAdapter extends BaseAdapter {

    private Context context;
    private List<Object> items;

    /**
     * Keeps the caller's list reference as is, unchecked and not copied, so getItems returns that
     * same list.
     */
    public DepartAndUserAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartAndUserViewHolder holder;
        if (convertView == null) {
            holder = new DepartAndUserViewHolder();
            // Inflated without a parent view; storing the holder as the tag lets recycled rows
            // skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_depart_list, null, false);
            holder.title = convertView.findViewById(R.id.tv_depart_title);
            holder.head = convertView.findViewById(R.id.iv_depart_head_view);
            holder.arrow = convertView.findViewById(R.id.iv_depart_arrow_right);
            convertView.setTag(holder);
        } else {
            holder = (DepartAndUserViewHolder) convertView.getTag();
        }
        Object item = items.get(position);
        // An item of neither type only resets the title to empty; avatar and arrow keep whatever
        // the recycled row last showed.
        String title = "";
        // Both branches set avatar visibility, text color and arrow, because a recycled row may
        // still carry the other type's settings.
        if (item instanceof IxteRoDepartInfo) {
            title = ((IxteRoDepartInfo) item).getName();
            holder.head.setVisibility(View.GONE);
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.arrow.setVisibility(View.VISIBLE);
        }
        if (item instanceof IxteRoUserInfo) {
            UserInfoProvider.UserInfo info = (IxteRoUserInfo) item;
            title = info.getName();
            holder.head.loadAvatar(info.getAccount());
            holder.head.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.parseColor("#777777"));
            holder.arrow.setVisibility(View.GONE);
        }
        holder.title.setText(title);
        return convertView;
    }

    class DepartAndUserViewHolder {
        TextView title;
        HeadImageView head;
        ImageView arrow;
    }
}
