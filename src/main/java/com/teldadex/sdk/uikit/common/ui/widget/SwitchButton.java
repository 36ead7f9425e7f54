/*
 * Custom-drawn on/off switch. The view listens to its own clicks, flips checked and tells the
 * listener the new state. It draws a pill-shaped track coloured by that state, with a round white
 * knob.
 */
package com.teldadex.sdk.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void onChanged(View v, boolean checkState);
    }

    private static final int COLOR_ON = Color.parseColor("#1260CA");

    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    private boolean checked;

    private OnChangedListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself means a later setOnClickListener call from outside replaces the
        // toggling.
        setOnClickListener(this);
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flip happens first, so the listener gets the new state.
        setCheck(!checked);
        if (listener != null) {
            listener.onChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track's ends fully round.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob sits at the right end when on and at the left end when off.
        float inset = radius / 6;
        // E.g. 100x40 gives radius 20 and an inset of about 3.3, so a knob of radius about 16.7
        // centred at x 80 when on or x 20 when off.
        float cx = checked ? getWidth() - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
