package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目点击/长按监听。点在条目内设有点击监听的子控件上时回调 onItemChild*，否则回调 onItem*
 */
public abstract class SimpleClickListener<T extends RecyclerView.Adapter> implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    private RecyclerView recyclerView;

    private boolean shouldDetectGesture = true;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    /**
     * False while something else owns the touches, e.g. an unread bubble being dragged.
     */
    public void setShouldDetectGesture(boolean shouldDetectGesture) {
        this.shouldDetectGesture = shouldDetectGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        if (shouldDetectGesture) {
            gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @SuppressWarnings("unchecked")
    private void dispatch(MotionEvent e, boolean longPress) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(itemView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        T adapter = (T) recyclerView.getAdapter();
        View child = findClickableChild(itemView, (int) e.getRawX(), (int) e.getRawY());
        if (child == null) {
            if (longPress) {
                onItemLongClick(adapter, itemView, position);
            } else {
                onItemClick(adapter, itemView, position);
            }
        } else if (longPress) {
            onItemChildLongClick(adapter, child, position);
        } else {
            onItemChildClick(adapter, child, position);
        }
    }

    /**
     * The deepest visible child under the screen point that has its own click listener, e.g. a
     * button in the row; null when the point is on the item itself.
     */
    private View findClickableChild(View parent, int rawX, int rawY) {
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        int[] location = new int[2];
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            child.getLocationOnScreen(location);
            if (child.getVisibility() != View.VISIBLE || rawX < location[0] || rawY < location[1]
                    || rawX >= location[0] + child.getWidth() || rawY >= location[1] + child.getHeight()) {
                continue;
            }
            View inner = findClickableChild(child, rawX, rawY);
            if (inner != null) {
                return inner;
            }
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return null;
    }
}
