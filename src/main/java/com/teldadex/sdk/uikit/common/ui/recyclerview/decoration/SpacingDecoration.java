/*
 * Item decoration that gives a list or grid even gaps. getItemOffsets turns the dp spacing into
 * pixels and splits each row's horizontal gap across its columns. It also adds vertical gaps
 * between rows and, with includeEdge, around the outside.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格条目间距，单位 dp
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;

    private final int verticalSpacing;

    private final boolean includeEdge;

    /**
     * @param includeEdge true also puts the spacing around the outer edges of the list, false only
     *                    between items
     */
    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed have no position and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels, e.g. 10 dp at density 3 gives 30 px.
        int h = (int) (horizontalSpacing * density);
        int v = (int) (verticalSpacing * density);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager is treated as one column.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // The column is taken as the position modulo spanCount.
        int column = position % spanCount;
        // Each of the spanCount columns gives up the same share of the spacing, so all columns
        // stay equally wide.
        if (includeEdge) {
            // With h 30 and 3 columns, left/right are 30/10, 20/20 and 10/30, so every column
            // gives up 40.
            outRect.left = h - column * h / spanCount;
            outRect.right = (column + 1) * h / spanCount;
            // Only the first row gets a top gap; every row gets one below.
            outRect.top = position < spanCount ? v : 0;
            outRect.bottom = v;
        } else {
            // With h 30 and 3 columns, left/right are 0/20, 10/10 and 20/0, so each column gives
            // up 20 and the outer edges stay flush.
            outRect.left = column * h / spanCount;
            outRect.right = h - (column + 1) * h / spanCount;
            // Rows after the first get the gap above them, and no row gets one below.
            outRect.top = position >= spanCount ? v : 0;
        }
    }
}
