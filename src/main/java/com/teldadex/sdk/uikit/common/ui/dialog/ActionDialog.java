package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StyleRes;

import java.util.List;

/**
 * 底部弹出的选项列表，带取消按钮
 */
public class ActionDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position, ActionItem item);
    }

    /**
     * A click on an item only reports it; the listener decides whether to dismiss.
     */
    public ActionDialog(Activity activity, final List<ActionItem> items, final OnItemClickListener listener) {
        super(activity, StyleRes.DialogTheme);
        View view = LayoutInflater.from(activity).inflate(LayoutIds.bottom_dialog, null);
        setContentView(view);
        RecyclerView recycler = view.findViewById(IdRes.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.binder_bottom_dialog, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ActionItem item = items.get(position);
                TextView row = (TextView) holder.itemView;
                row.setText(item.title);
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                row.setOnClickListener(v -> listener.onItemClick(position, item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        view.findViewById(IdRes.rl_cancel).setOnClickListener(v -> cancel());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
