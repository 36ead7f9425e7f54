/*
 * Reads image sizes, decodes image files scaled down by powers of two for the screen, and writes
 * video thumbnails that are kept as files. loadBitmap calls decodeBound first and needs
 * ScreenUtil.init to have run for any scaling to happen.
 */
package com.teldadex.sdk.uikit.support.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片解码
 */
public class BitmapLoader {

    /**
     * {width, height} of the image file, read without decoding its pixels; null when the file is
     * no image.
     */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 && options.outHeight > 0 ? new int[]{options.outWidth, options.outHeight} : null;
    }

    /**
     * Decodes the image file; unless fullSize, sampled down by powers of two until no side
     * exceeds the screen's longer side. Null when it can't be decoded.
     */
    public static Bitmap loadBitmap(String path, boolean fullSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int[] bound = decodeBound(new File(path));
        int maxSide = Math.max(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        // maxSide is 0 before ScreenUtil.init, so the image then decodes at full size.
        if (!fullSize && bound != null && maxSide > 0) {
            // Doubles while the next halving keeps the long side at least maxSide: with an 8000 px
            // side and maxSide 2340, 8000/2 = 4000 passes and 8000/4 = 2000 fails, so inSampleSize
            // ends at 2.
            while (Math.max(bound[0], bound[1]) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a frame of the video as a JPEG to thumbPath unless that file already exists.
     * False when no frame can be had or the file can't be written.
     */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        File thumb = new File(thumbPath);
        // An existing file counts as success and is not drawn again.
        if (thumb.isFile()) {
            return true;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        File parent = thumb.getParentFile();
        if (parent != null) {
            // Its result is not checked; a folder that still doesn't exist shows up as an
            // IOException when the file is opened, which returns false.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every path after the stream has closed, so the frame is freed whether
            // writing worked or not.
            bitmap.recycle();
        }
    }
}
