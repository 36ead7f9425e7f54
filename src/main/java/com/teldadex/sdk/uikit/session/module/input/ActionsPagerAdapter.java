/*
 * Adapter for the action grid: one TextView cell per BaseAction, with the icon above the title and
 * clicks forwarded to the action. Receipt mode is kept in static flags that every instance shares.
 * Each new adapter clears those flags and registers itself with ActionsHelper, so
 * ActionsHelper.reset affects only the latest grid.
 */
package com.teldadex.sdk.uikit.session.module.input;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.teldadex.sdk.uikit.session.actions.BaseAction;

import java.util.List;

/**
 * +号面板的功能格子：图标在上，名称在下。回执功能点一下开启回执模式，再点一下关闭。
 */
public class ActionsPagerAdapter extends BaseAdapter {

    // 回执模式：开启时，下一条消息要求回执
    public static boolean isReceiptMode;

    // 回执模式开启后，发出一条消息即复位
    public static boolean needReset;

    private final List<BaseAction> actions;

    public ActionsPagerAdapter(List<BaseAction> actions) {
        this.actions = actions;
        // A new screen always starts with receipt mode off, even if an earlier screen left it on.
        isReceiptMode = false;
        needReset = false;
        ActionsHelper.attach(this);
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public BaseAction getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled. Gravity and padding are set only when a cell is first created, while
        // icon, title and listener are set again for every position.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, SizeUtils.dp2px(10.0f), 0, SizeUtils.dp2px(10.0f));
        }
        final BaseAction action = actions.get(position);
        view.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        view.setText(action.getTitleId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A receipt action flips the mode before its own onClick runs, so onClick sees the
                // new value. needReset follows the flag: turning the mode on sets both to true,
                // and turning it off sets both to false.
                if (action.isReceipt()) {
                    isReceiptMode = !isReceiptMode;
                    needReset = isReceiptMode;
                    notifyDataSetChanged();
                }
                action.onClick();
            }
        });
        return view;
    }
}
