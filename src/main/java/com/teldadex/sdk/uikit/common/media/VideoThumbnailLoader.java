package com.teldadex.sdk.uikit.common.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.teldadex.sdk.uikit.DrawableIds;

import java.io.File;
import java.io.IOException;

/**
 * 加载视频缩略图
 */

public class VideoThumbnailLoader {
    /**
     * Static, so all loaders share it. The first constructor creates it and fixes its limit. The
     * limit is a quarter of the max heap in bytes, since sizeOf counts bytes; a 256 MB heap gives
     * 64 MB.
     */
    public static LruCache<String, Bitmap> cache;
    private Context context;

    @SuppressLint("NewApi")
    public VideoThumbnailLoader(Context context) {
        this.context = context;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int size = maxMemory / 4;
        if (null == cache) {
            cache = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    /**
     * Keeps the first bitmap stored for a key and never replaces it.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (null == getBitmap(key)) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    /**
     * Looks in the memory cache first, then for a jpg in thumbDir named after the video's path.
     * Otherwise it grabs a frame and saves it. Any exception gives the default image.
     */
    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView imageView;
        private String path;

        public ThumbnailTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }


        /**
         * The retriever is released after one frame, or when reading fails. Exceptions go to the
         * catch in doInBackground.
         */
        public Bitmap extractVideoFrame(String filePath) throws IOException {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(filePath);
                return mmr.getFrameAtTime();
            } finally {
                mmr.release();
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (null != getBitmap(params[0])) {
                return getBitmap(params[0]);
            }
            Bitmap bitmap;
            try {
                path = params[0];
                // 获取文件名，去掉扩展名
                int mStartIndex = path.lastIndexOf("/") + 1;
                // "/sdcard/a/clip.mp4" gives "clip" and the hash of the whole path, so clips of one
                // name in two folders keep apart. A path with no dot makes substring throw, and the
                // default image is used.
                int mEndIndex = path.lastIndexOf(".");
                String fileName = path.substring(mStartIndex, mEndIndex) + "_" + Integer.toHexString(path.hashCode());
                String filePath = ThumbnailSaver.thumbDir + "/" + fileName + ".jpg";
                File file = new File(filePath);
                // 图片已缓存
                if (file.exists()) {
                    // inSampleSize 2 halves each side, giving a quarter of the pixels.
                    bitmap = BitmapFactory.decodeFile(filePath, createOptions(2));
                    putBitmap(path, bitmap);
                    // 图片未缓存
                } else {
                    bitmap = extractVideoFrame(params[0]);
                    putBitmap(path, bitmap);
                    // 缓存图片
                    if (!TextUtils.isEmpty(path)) {
                        ThumbnailSaver.saveBitmap(bitmap, fileName, context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.nim_image_default);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (null != path) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * A cached thumbnail is set at once. Otherwise it is loaded on a background task and set in
     * onPostExecute.
     */
    public void loadImage(String path, ImageView imageView) {
        if (null == getBitmap(path)) {
            new ThumbnailTask(imageView, path).execute(path);
        } else {
            imageView.setImageBitmap(getBitmap(path));
        }
    }

    private BitmapFactory.Options createOptions(int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = scale;
        return options;
    }
}
