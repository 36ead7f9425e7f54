/*
 * Binds a caller-owned list of AppInfo entries into a RecyclerView, one row per entry with the
 * app's icon, name and an unread badge. getItemCount reads the list's size directly, so changes to
 * the list need a notify call on the adapter before the RecyclerView shows them. An optional
 * OnItemClickListener, set through setListener, receives the adapter position of a tapped row.
 */
package com.teldadex.shanghui.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.AppInfo;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private Context context;
    private List<AppInfo> items;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setListener is called; rows bound while it is null get no click handler.
     */
    private OnItemClickListener listener;

    public AppListAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params without being added; RecyclerView adds it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.rv_layout_applist_adapter, parent, false);
        return new AppViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

        AppInfo item = items.get(position);
        // The icon goes through the shared Universal Image Loader instance, which must be
        // initialised before the first bind.
        ImageLoader.getInstance().displayImage(item.getApp().getIcon(), holder.iconView);

        holder.nameView.setText(item.getApp().getName());

        // A zero count hides the badge with GONE so it takes no space; any other count, e.g. 3,
        // shows "3". Both branches run, so a recycled holder never keeps the previous row's badge
        // state.
        if (items.get(position).getUnreadCount() != 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(item.getUnreadCount()));
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView unreadView;

        public AppViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_applist_name);
            iconView = itemView.findViewById(R.id.iv_applist_icon);
            unreadView = itemView.findViewById(R.id.tv_applist_unread);
        }
    }
}
