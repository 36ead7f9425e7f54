/*
 * Size arithmetic for thumbnails and drawables, writing Base64 image data to disk, and turning
 * decoded photos upright from their EXIF orientation. The methods are static and independent; the
 * drawable ones read resources through the context SDKGlobal returns.
 */
package com.teldadex.sdk.uikit.support.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.ixtero.android.SDKGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片尺寸计算、方向校正与保存
 */
public class BitmapUtils {

    /**
     * A mutable width and height pair in pixels.
     */
    public static class SizeInfo {
        public int width;
        public int height;

        SizeInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The image's size scaled, aspect kept, to fill the box maxWidth x maxHeight; a square of the
     * box's shorter side when the image has no size.
     */
    public static SizeInfo getThumbnailDisplaySize(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            int side = Math.min(maxWidth, maxHeight);
            return new SizeInfo(side, side);
        }
        // The smaller ratio wins so both sides fit, and small images are scaled up: 400x300 in
        // 200x200 gives 0.5 and 200x150, while 100x50 gives 2 and 200x100.
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        return new SizeInfo(Math.round(width * scale), Math.round(height * scale));
    }

    /**
     * {width, height} of the drawable scaled, aspect kept, so that its width (byWidth) or its
     * longer side equals length.
     */
    public static int[] getBoundWithLength(int length, int resId, boolean byWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(SDKGlobal.getContext().getResources(), resId, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return new int[]{length, length};
        }
        // A 200x100 drawable with length 50 scales by 0.25 to 50x25; with byWidth a 100x200
        // drawable scales by 0.5 to 50x100, so the height may exceed length.
        float scale = length / (float) (byWidth ? width : Math.max(width, height));
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }

    /**
     * Writes Base64 image data to the file at path, making its folder when missing.
     */
    public static void saveDataToFile(String data, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // isDirectory is checked first because mkdirs also returns false when the folder already
        // exists.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Malformed Base64 makes decode throw IllegalArgumentException rather than
            // IOException.
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }

    /**
     * The bitmap turned upright by the EXIF orientation of the file at path; the bitmap itself
     * when it needs no turn or the file has no EXIF.
     */
    public static Bitmap correctBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            // A file without the tag reads as ORIENTATION_NORMAL and falls to the default case.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                // Flipped and transposed orientations are also returned as they are.
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            // An unreadable file leaves the bitmap unrotated instead of failing.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new filtered bitmap; for 90 and 270 degrees its width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadDefaultBitmap(int resId) {
        // Null when the resource can't be decoded.
        return BitmapFactory.decodeResource(SDKGlobal.getContext().getResources(), resId);
    }
}
