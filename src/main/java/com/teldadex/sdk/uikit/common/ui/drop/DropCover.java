package com.teldadex.sdk.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 覆盖全屏的拖拽层：绘制被拖动的未读气泡及其与原位置间的连线
 */
public class DropCover extends View {

    public interface DropCompletedListener {
        void onDropCompleted(Object tag);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A release farther than this from where the bubble sat clears it; nearer puts it back.
     */
    private final float maxDistance;

    private final int[] location = new int[2];

    private DropCompletedListener dropCompletedListener;

    private View bubble;

    private Object tag;

    private Bitmap snapshot;

    private float originX;

    private float originY;

    private float currentX;

    private float currentY;

    public DropCover(Context context) {
        this(context, null);
    }

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxDistance = 80 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#FF4949"));
    }

    public void setDropCompletedListener(DropCompletedListener dropCompletedListener) {
        this.dropCompletedListener = dropCompletedListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DropManager.getInstance().setDropCover(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (DropManager.getInstance().getDropCover() == this) {
            DropManager.getInstance().setDropCover(null);
        }
    }

    void down(View bubble, Object tag) {
        this.bubble = bubble;
        this.tag = tag;
        snapshot = Bitmap.createBitmap(Math.max(1, bubble.getWidth()), Math.max(1, bubble.getHeight()), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(snapshot));
        bubble.getLocationOnScreen(location);
        float centerX = location[0] + bubble.getWidth() / 2f;
        float centerY = location[1] + bubble.getHeight() / 2f;
        getLocationOnScreen(location);
        originX = centerX - location[0];
        originY = centerY - location[1];
        currentX = originX;
        currentY = originY;
        bubble.setVisibility(View.INVISIBLE);
        invalidate();
    }

    void move(float rawX, float rawY) {
        getLocationOnScreen(location);
        currentX = rawX - location[0];
        currentY = rawY - location[1];
        invalidate();
    }

    void up(float rawX, float rawY) {
        move(rawX, rawY);
        boolean dropped = distance() > maxDistance;
        // A cleared bubble stays hidden; the list shows the new count when it is rebound.
        if (!dropped) {
            bubble.setVisibility(View.VISIBLE);
        }
        Object droppedTag = tag;
        bubble = null;
        tag = null;
        snapshot = null;
        invalidate();
        if (dropped && dropCompletedListener != null) {
            dropCompletedListener.onDropCompleted(droppedTag);
        }
    }

    private float distance() {
        return (float) Math.hypot(currentX - originX, currentY - originY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot == null) {
            return;
        }
        float distance = distance();
        // Within reach the bubble stays tied to its place by a band that thins as it stretches.
        if (distance <= maxDistance) {
            float radius = Math.min(snapshot.getWidth(), snapshot.getHeight()) / 2f * (1 - distance / maxDistance / 2);
            paint.setStrokeWidth(radius * 2);
            canvas.drawCircle(originX, originY, radius, paint);
            canvas.drawLine(originX, originY, currentX, currentY, paint);
        }
        canvas.drawBitmap(snapshot, currentX - snapshot.getWidth() / 2f, currentY - snapshot.getHeight() / 2f, null);
    }
}
