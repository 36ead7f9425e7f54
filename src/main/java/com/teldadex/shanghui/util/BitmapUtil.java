/*
 * Encodes an in-memory bitmap into a PNG byte array for callers that need the raw image bytes.
 */
package com.teldadex.shanghui.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Encodes the bitmap as PNG, optionally recycling it afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            // Recycling happens after compress, when the pixels are already in the stream; after
            // this, the caller must not draw or compress the bitmap again.
            bitmap.recycle();
        }
        byte[] bitmapBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapBytes;
    }
}
