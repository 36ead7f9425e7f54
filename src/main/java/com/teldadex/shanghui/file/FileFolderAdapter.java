/*
 * Shows a list of strings as rows in a RecyclerView and marks one selected row with a check image.
 * Tapping a row makes it the selected one, redraws every row so the mark moves, and then passes
 * the view and position to the registered listener.
 */
package com.teldadex.shanghui.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.media.VideoThumbnailLoader;
import com.teldadex.shanghui.R;

import java.util.List;

public class FileFolderAdapter extends RecyclerView.Adapter<FileFolderAdapter.FolderViewHolder> {
    private List<String> items;
    private Context context;
    private OnFolderClickListener listener;
    /**
     * Index of the row whose check view is shown. Any value outside 0..size-1 leaves every row
     * unchecked until a tap sets a real index.
     */
    private int selectedPosition;

    public FileFolderAdapter(Context context, List<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        new VideoThumbnailLoader(this.context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.file_folder_adapter, null));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        // Both branches set visibility because holders are reused. A holder that showed the check
        // for another row would otherwise keep it.
        if (selectedPosition == position) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        holder.nameView.setText(items.get(position));
        // The click handler is attached only if a listener exists when the row is bound. Rows
        // bound before setOnItemClickListener stay without a handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. notifyDataSetChanged rebinds every
                    // row, so the old row loses its check and the tapped row gains it before the
                    // listener runs.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView checkView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_folderName);
            checkView = (ImageView) itemView.findViewById(R.id.iv_item_check);
        }
    }

    public interface OnFolderClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }
}
