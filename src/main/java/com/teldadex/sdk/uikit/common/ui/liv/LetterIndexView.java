/*
 * Vertical letter strip. setLetters fills it, and onDraw splits the height into one equal cell per
 * letter. onTouchEvent maps the finger's y to a cell and tells the listener. hitIndex remembers
 * the last reported cell, so the listener hears onHit only when the finger enters a new letter,
 * and hears onCancel when the finger lifts.
 */
package com.teldadex.sdk.uikit.common.ui.liv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排显示字母，手指按住或滑过时回调当前字母
 */
public class LetterIndexView extends View {

    public interface OnTouchingLetterChangedListener {
        void onHit(String letter);

        void onCancel();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] letters = new String[0];

    private OnTouchingLetterChangedListener listener;

    /**
     * -1 means no letter is held, so the first touch always reports.
     */
    private int hitIndex = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetters(String[] letters) {
        // Must not be null, since drawing and touch handling read its length; the array is kept as
        // given.
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        // E.g. a height of 520 with 26 letters gives 20 px per cell.
        float cell = (float) getHeight() / letters.length;
        // Each letter sits on the baseline that centres it in its cell.
        float baseline = (cell - paint.descent() - paint.ascent()) / 2;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, i * cell + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            // With no letters, touches pass on to the views below.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resetting means the next press reports its letter even when it is the same one.
            hitIndex = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (listener != null) {
                listener.onCancel();
            }
            return true;
        }
        // Any down or move shades the strip while it is held.
        setBackgroundColor(Color.parseColor("#33000000"));
        // Scaling y by the letter count picks the cell, e.g. y 110 of 520 with 26 letters gives
        // 5.5, so letters[5]. The clamp keeps drags above or below the view on the first or last
        // letter.
        int index = Math.max(0, Math.min(letters.length - 1, (int) (event.getY() / getHeight() * letters.length)));
        if (index != hitIndex) {
            hitIndex = index;
            if (listener != null) {
                listener.onHit(letters[index]);
            }
        }
        // Returning true keeps the touch stream coming, so moves arrive after the down.
        return true;
    }
}
