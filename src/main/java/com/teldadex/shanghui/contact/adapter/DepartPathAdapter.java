/*
 * Shows a breadcrumb path of departments in a RecyclerView, where the last entry is the current
 * department. Every other entry is blue with an arrow and reports clicks with its position to the
 * path listener. The last entry is gray with no arrow.
 */
package com.teldadex.shanghui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;

import java.util.List;

public class DepartPathAdapter extends RecyclerView.Adapter<DepartPathAdapter.DepartPathViewHolder> {

    private List<IxteRoDepartInfo> departs;
    private Context context;
    private OnPathClickListener pathListener;

    public DepartPathAdapter(Context context, List<IxteRoDepartInfo> departs) {
        this.context = context;
        this.departs = departs;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor or setDeparts is null.
        return departs.size();
    }

    public void setDeparts(List<IxteRoDepartInfo> departs) {
        // Replaces only the reference and sends no change notification, so the caller must notify
        // the adapter for the view to refresh.
        this.departs = departs;
    }

    @Override
    public DepartPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_depart_path, parent, false);
        return new DepartPathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartPathViewHolder holder, final int position) {
        holder.title.setText(departs.get(position).getName());
        // Example: with three departments, positions 0 and 1 get the blue style and arrow, and
        // position 2 gets the gray style.
        if (departs.size() - 1 != position) {
            holder.title.setTextColor(context.getResources().getColor(R.color.color_blue_1260ca));
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.color_gray_666666));
            holder.arrow.setVisibility(View.GONE);
        }
        // A new listener is set on each bind. It keeps the bound position but reads departs when
        // clicked, so the last-entry check uses the list as it is at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the last path entry is the current department and is not clickable
                if (departs.size() - 1 != position) {
                    // pathListener is called without a null check, so setOnPathClickListener must
                    // run before an entry is clicked.
                    pathListener.onPathClick(v, position);
                }
            }
        });
    }

    public void setOnPathClickListener(OnPathClickListener listener) {
        this.pathListener = listener;
    }

    class DepartPathViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView arrow;

        public DepartPathViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_depart_path);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
        }
    }

    public interface OnPathClickListener {
        void onPathClick(View view, int position);
    }

}
