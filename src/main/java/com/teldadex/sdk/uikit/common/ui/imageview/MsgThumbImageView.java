/*
 * Thumbnail view for message pictures. Each load method first picks a mask drawable and then
 * starts a Glide load into the view. onDraw then clips whatever the view draws to the mask's
 * opaque pixels. Because the mask is set before each load, the placeholder and error images are
 * clipped the same way as the picture.
 */
package com.teldadex.sdk.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.DrawableIds;

/**
 * 消息缩略图控件：图片按蒙版形状裁剪显示
 */
public class MsgThumbImageView extends ImageView {

    /**
     * Paint for the second layer; its SRC_IN mode does the clipping when that layer is merged.
     */
    private final Paint maskPaint = new Paint();

    /**
     * The image is drawn only where this drawable is opaque, e.g. a rounded rectangle. Null
     * draws the image as it is.
     */
    private Drawable mask;

    public MsgThumbImageView(Context context) {
        super(context);
        init();
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set once here, so every draw reuses the same transfer mode.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Loads a local file path or a URL, scaled down to at most width x height (a size of 0 takes
     * the view's size).
     *
     * @param isOriginal true when path is the full picture rather than its thumbnail; either is
     *                   decoded at the given size, so it changes nothing here
     * @param tag        the message uuid the picture belongs to
     * @param maskId     drawable giving the shape, or 0 for none
     */
    public void loadAsPath(boolean isOriginal, String path, String tag, int width, int height, int maskId) {
        // Setting the mask first means the placeholder already shows in the mask's shape.
        setMask(maskId);
        Glide.with(this)
                .load(path)
                .override(width, height)
                .placeholder(DrawableIds.nim_image_default)
                .error(DrawableIds.nim_image_download_failed)
                .into(this);
    }

    public void loadAsResource(int resId, int maskId) {
        setMask(maskId);
        // Unlike loadAsPath, this sets no size limit, placeholder or error image.
        Glide.with(this).load(resId).into(this);
    }

    private void setMask(int maskId) {
        // The drawable is looked up again on each call; 0 clears the mask, so onDraw takes the
        // plain path.
        mask = maskId != 0 ? ContextCompat.getDrawable(getContext(), maskId) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // Draws the mask, then the image over it with SRC_IN, which keeps the image only where
        // the mask has pixels.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // The mask is stretched over the whole view, whatever its own size.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // This second layer is merged into the first through maskPaint when it is restored.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        super.onDraw(canvas);
        // Restoring to the first count pops both layers: the image layer merges onto the mask with
        // SRC_IN, then the result goes onto the screen.
        canvas.restoreToCount(count);
    }
}
