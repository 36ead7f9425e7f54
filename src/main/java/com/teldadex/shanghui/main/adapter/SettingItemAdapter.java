/*
 * Renders QueueOption rows for a settings list in a ListView and picks each row's look from its
 * type. getView inflates or reuses a row and caches its child views in a SettingViewHolder tag. It
 * then resets the row to the default height with every optional child hidden and hands it to one
 * bind method per type: 2 is a label with a switch, 3 the signed-in account's profile header, 4 a
 * spacer, 5 a divider, and any other type a label with detail text. Switch flips reach
 * OnSwitchChangeListener together with the QueueOption of that row.
 */
package com.teldadex.shanghui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.common.ui.widget.SwitchButton;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.tabs.QueueOption;

import java.util.List;

public class SettingItemAdapter extends BaseAdapter {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(QueueOption option, boolean on);
    }

    protected Context context;

    protected List<QueueOption> items;

    private OnSwitchChangeListener listener;

    /**
     * Holds only the listener created for the text row bound last; each switch still keeps its own
     * instance because it is attached right after being created.
     */
    private SwitchButton.OnChangedListener switchListener;

    /**
     * Row height in pixels from the isetting_item_height dimension, applied to every row before
     * type-specific binding may override it.
     */
    protected int itemHeight;

    private int layoutId;

    public SettingItemAdapter(Context context, OnSwitchChangeListener listener, List<QueueOption> items) {
        this(context, listener, items, R.layout.setting_item_base);
    }

    /**
     * A caller-supplied layout must contain every view id looked up in getView, because the reset
     * step calls setVisibility on each of them.
     */
    public SettingItemAdapter(Context context, OnSwitchChangeListener listener, List<QueueOption> items, int layoutId) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.layoutId = layoutId;
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.isetting_item_height);
    }

    /**
     * Cache of a row's child views, stored in the row's tag so the findViewById lookups run once
     * per inflated row.
     */
    private class SettingViewHolder {
        private View rootView;
        private HeadImageView avatarView;
        private TextView titleView;
        private TextView detailView;
        private SwitchButton switchView;
        private View lineView;
        private ImageView indicatorView;
        private TextView headTitleView;
        private TextView headDetailView;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SettingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // A freshly inflated row has no holder yet; leaving holder null sends it through the
            // lookup below, as it does for a reused row whose tag is missing.
            holder = null;
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new SettingViewHolder();
            holder.rootView = convertView;
            holder.avatarView = convertView.findViewById(R.id.head_image);
            holder.titleView = convertView.findViewById(R.id.title_label);
            holder.detailView = convertView.findViewById(R.id.detail_label);
            holder.switchView = convertView.findViewById(R.id.setting_item_toggle);  // switch
            holder.lineView = convertView.findViewById(R.id.line);
            holder.indicatorView = convertView.findViewById(R.id.setting_item_indicator);
            holder.headTitleView = convertView.findViewById(R.id.head_title_label);
            holder.headDetailView = convertView.findViewById(R.id.head_detail_label);
            convertView.setTag(holder);
        }

        // default
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        // When layout params are null, the height is left as inflated.
        if (layoutParams != null) {
            layoutParams.height = itemHeight;
            holder.rootView.setLayoutParams(layoutParams);
        }

        // 分隔线、indicator、开关都默认隐藏
        holder.rootView.setBackgroundResource(R.drawable.nim_semitransparency_selector);
        holder.avatarView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.detailView.setVisibility(View.GONE);
        holder.switchView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        holder.indicatorView.setVisibility(View.GONE);
        holder.headTitleView.setVisibility(View.GONE);
        holder.headDetailView.setVisibility(View.GONE);

        QueueOption item = items.get(position);
        // Example: an item of type 4 ends as a transparent 25-pixel row with no text, while type 0
        // or 7 falls through to bindDefaultItem.
        if (item.getType() == 2) {
            bindTextItem(holder, item, position);
        } else if (item.getType() == 3) {
            bindProfileItem(holder);
        } else if (item.getType() == 4) {
            bindSpacerItem(holder);
        } else if (item.getType() == 5) {
            bindDividerItem(holder);
        } else {
            bindDefaultItem(holder, item, position);
        }

        return convertView;
    }

    private void bindTextItem(SettingViewHolder holder, QueueOption item, int position) {
        setTextIfPresent(holder.titleView, item.getLabel());
        bindSwitchItem(holder, item);
    }

    /**
     * 自定义高度item，用来做空格
     */
    private void bindSpacerItem(SettingViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            // 25 is in raw pixels, not dp, and the transparent background replaces the selector
            // set during the reset.
            layoutParams.height = 25;
            holder.rootView.setLayoutParams(layoutParams);
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.avatarView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.detailView.setVisibility(View.GONE);
        holder.switchView.setVisibility(View.GONE);
    }

    private void bindDefaultItem(SettingViewHolder holder, QueueOption item, int position) {
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            // A non-positive itemHeight, e.g. a dimension that resolved to 0, falls back to
            // WRAP_CONTENT so the row sizes to its text.
            if (itemHeight > 0) {
                layoutParams.height = itemHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.rootView.setLayoutParams(layoutParams);
        }

        setTextIfPresent(holder.titleView, item.getLabel());
        setTextIfPresent(holder.detailView, item.getDescription());
    }

    private void bindProfileItem(SettingViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            // The profile header is a fixed 200 pixels tall, with a white background in place of
            // the selector.
            layoutParams.height = 200;
            holder.rootView.setLayoutParams(layoutParams);
            holder.rootView.setBackgroundColor(Color.WHITE);
        }

        holder.avatarView.setVisibility(View.VISIBLE);
        holder.headTitleView.setVisibility(View.VISIBLE);
        // The name, account line and avatar are read from the current account id at bind time, so
        // the header shows whoever is signed in when the list is redrawn.
        String nickname = UcUserInfoCache.getInstance().getUserDisplayName(AccountManager.getAccountId());
        holder.headTitleView.setText(nickname);
        holder.headDetailView.setVisibility(View.VISIBLE);
        holder.headDetailView.setText(String.format("帐号:%s", AccountManager.getAccountId()));
        holder.titleView.setVisibility(View.GONE);
        holder.avatarView.loadAvatar(AccountManager.getAccountId());

        holder.indicatorView.setImageResource(R.drawable.nim_arrow_right);
        holder.indicatorView.setVisibility(View.VISIBLE);
    }

    private void bindDividerItem(SettingViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            // A 2-pixel row whose only visible child is the line view.
            layoutParams.height = 2;
            holder.rootView.setLayoutParams(layoutParams);
        }

        holder.avatarView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.detailView.setVisibility(View.GONE);
        holder.switchView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.VISIBLE);
    }

    private void bindSwitchItem(SettingViewHolder holder, QueueOption item) {
        if (holder.switchView != null) {
            holder.switchView.setVisibility(View.VISIBLE);
            // Each bind replaces the switch's listener, so a reused row reports flips against the
            // item it shows now, not the one it showed before.
            holder.switchView.setCheck(item.isChecked());
            createSwitchListener(item);
            holder.switchView.setOnChangedListener(switchListener);
        }
    }

    private void setTextIfPresent(TextView textView, String text) {
        // Null or empty text leaves the view as reset, hidden with GONE; for example, a default
        // item with a label but no description shows only its title.
        if (textView != null && !TextUtils.isEmpty(text)) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(text);
        }
    }

    private void createSwitchListener(final QueueOption item) {
        switchListener = new SwitchButton.OnChangedListener() {

            @Override
            public void onChanged(View v, boolean on) {
                // The item is captured per listener, so a flip reports the QueueOption bound to
                // that switch along with its new state.
                listener.onSwitchChanged(item, on);
            }
        };
    }
}
