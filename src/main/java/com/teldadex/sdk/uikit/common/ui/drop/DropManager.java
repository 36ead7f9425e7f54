package com.teldadex.sdk.uikit.common.ui.drop;

import android.view.MotionEvent;
import android.view.View;

/**
 * 未读数气泡拖拽管理：气泡按下后由 DropCover 跟随手指绘制，拖远松手即清除
 */
public class DropManager {

    public interface DropListener {
        void onDropBegin();

        void onDropEnd();
    }

    private static final DropManager instance = new DropManager();

    private DropCover dropCover;

    private DropListener dropListener;

    public static DropManager getInstance() {
        return instance;
    }

    /**
     * One listener at a time; a later call replaces it.
     */
    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    void setDropCover(DropCover dropCover) {
        this.dropCover = dropCover;
    }

    DropCover getDropCover() {
        return dropCover;
    }

    /**
     * Makes the bubble draggable. A drop hands tag to the cover's DropCover.DropCompletedListener.
     * Does nothing while no DropCover is on screen.
     */
    public void attach(View bubble, final Object tag) {
        bubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DropCover cover = dropCover;
                if (cover == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the scrolling parents from taking the drag over.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        cover.down(v, tag);
                        if (dropListener != null) {
                            dropListener.onDropBegin();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        cover.move(event.getRawX(), event.getRawY());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        cover.up(event.getRawX(), event.getRawY());
                        if (dropListener != null) {
                            dropListener.onDropEnd();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }
}
