package com.teldadex.sdk.uikit.extra.dialog.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StyleRes;

/**
 * 底部弹出的操作菜单，点击一项后关闭并执行该项
 */
public class ActionMenu extends Dialog {

    public interface ItemClickListener {
        void onClick();
    }

    private final LinearLayout container;

    public ActionMenu(Context context) {
        super(context, StyleRes.DialogTheme);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addItem(String title, final ItemClickListener listener) {
        TextView view = (TextView) LayoutInflater.from(getContext())
                .inflate(LayoutIds.binder_bottom_dialog, container, false);
        view.setText(title);
        view.setOnClickListener(v -> {
            dismiss();
            listener.onClick();
        });
        container.addView(view);
    }

    public void clear() {
        container.removeAllViews();
    }
}
