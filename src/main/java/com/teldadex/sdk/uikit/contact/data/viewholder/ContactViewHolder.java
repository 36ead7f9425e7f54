/*
 * Binds one contact row in the department-list layout. create stores the context and inflates the
 * view. refresh sets the avatar from the contact id and the name from the title each time the
 * adapter shows the row. Subclasses change the view through inflate or the binding through
 * refresh.
 */
package com.teldadex.sdk.uikit.contact.data.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;

/**
 * 联系人列表的行：头像、名称和右侧的指示图标（默认隐藏）。
 * <p>
 * The adapter makes one per row view from the class registered for the item type, so a subclass
 * needs a public no-argument constructor.
 */
public class ContactViewHolder<T extends ContactItem> {

    protected Context context;

    protected HeadImageView head;

    protected TextView name;

    protected ImageView indicator;

    public final View create(Context context) {
        this.context = context;
        return inflate(LayoutInflater.from(context));
    }

    public View inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the layout attributes on the XML root are not applied.
        View view = inflater.inflate(LayoutIds.item_depart_list, null);
        head = view.findViewById(IdRes.iv_depart_head_view);
        name = view.findViewById(IdRes.tv_depart_title);
        indicator = view.findViewById(IdRes.iv_depart_arrow_right);
        return view;
    }

    public void refresh(ContactSearchAdapter adapter, int position, T item) {
        head.loadAvatar(item.getContactId());
        name.setText(item.getTitle());
        // Hidden on every bind; a subclass that wants the arrow shows it after calling super.
        indicator.setVisibility(View.GONE);
    }
}
