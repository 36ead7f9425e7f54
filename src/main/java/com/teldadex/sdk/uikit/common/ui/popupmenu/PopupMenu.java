/*
 * Drop-down menu built on a PopupWindow. The constructor wraps a vertical LinearLayout in the
 * window, notifyData fills it with one text row per item, and show opens it below an anchor. A
 * tapped row closes the window and hands its item to the listener.
 */
package com.teldadex.sdk.uikit.common.ui.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 锚点下方弹出的菜单，点击一项后关闭并回调该项
 */
public class PopupMenu {

    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }

    private final Context context;

    private final List<PopupMenuItem> items;

    private final MenuItemClickListener listener;

    private final LinearLayout container;

    private final PopupWindow popupWindow;

    /**
     * The menu keeps the list itself: after changing it, call notifyData.
     */
    public PopupMenu(Context context, List<PopupMenuItem> items, MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Focusable, so the window takes key input such as back while it is open.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the window a white background behind the rows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Rows are built here, so a new menu shows its items without a separate notifyData call.
        notifyData();
    }

    public void notifyData() {
        // Rebuilds every row from the current list, so added, removed or renamed items show up.
        container.removeAllViews();
        for (final PopupMenuItem item : items) {
            TextView view = (TextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, container, false);
            view.setText(item.getTitle());
            view.setOnClickListener(v -> {
                // The window is closed before the listener runs.
                popupWindow.dismiss();
                listener.onItemClick(item);
            });
            container.addView(view);
        }
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
