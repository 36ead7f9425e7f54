/*
 * Touch listener that turns taps and long presses on RecyclerView rows into onItemClick and
 * onItemLongClick calls. Every event passes through onInterceptTouchEvent and is fed to a
 * GestureDetector. The detector's callbacks find the row under the finger and dispatch it with its
 * adapter position. Intercept always answers false, so the list and its rows keep handling touches
 * as usual.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目点击/长按监听：回调 onItem*。条目的子控件没有自己的点击，onItemChild* 不被回调。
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
        // Built on the first event, when the RecyclerView and its context are first known; from
        // then on the listener stays tied to that view.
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
                    // GestureDetector calls onLongPress instead of onSingleTapUp when the finger
                    // is held, so a row gets one call or the other.
                    dispatch(e, true);
                }
            });
        }
        // While this is off, events are not fed to the detector, so no tap or long press is
        // reported.
        if (shouldDetectGesture) {
            gestureDetector.onTouchEvent(e);
        }
        // False leaves the touch with the list, so scrolling still works and onTouchEvent here is
        // not called.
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
        // A row whose adapter position is not known, e.g. one being removed, is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Unchecked: T must match the adapter actually set on the list.
        T adapter = (T) recyclerView.getAdapter();
        if (longPress) {
            onItemLongClick(adapter, itemView, position);
        } else {
            onItemClick(adapter, itemView, position);
        }
    }
}
