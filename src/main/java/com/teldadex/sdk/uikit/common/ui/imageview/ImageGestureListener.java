/*
 * Callbacks a picture viewer sends on a tap, a downward fling and a long press.
 */
package com.teldadex.sdk.uikit.common.ui.imageview;

/**
 * 大图浏览手势回调
 */
public interface ImageGestureListener {

    /**
     * A single tap.
     */
    void onBack();

    /**
     * A downward fling while the picture is not zoomed in.
     */
    void onFinish();

    void onLongPress();
}
