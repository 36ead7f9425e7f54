/*
 * Downloads one image over HTTP and decodes it with BitmapFactory, using options held in a static
 * field that the constructor sets. Every instance shares that field, so the most recently
 * constructed loader decides the options for all later loadBitmap calls.
 */
package com.teldadex.sdk.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片（头像）加载
 */
public class BitmapLoader {

    private static BitmapFactory.Options decodeOptions;

    /**
     * Sets the options every load decodes with; null decodes with the defaults.
     */
    public BitmapLoader(Context context, BitmapFactory.Options options) {
        decodeOptions = options;
    }

    /**
     * Downloads and decodes the image at url; null when it can't be had. Blocks on the network,
     * so it runs off the main thread.
     */
    public static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 gives null without the body ever being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it can't decode, which the caller sees the
                // same way as a failed download.
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, the early returns included, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }
}
