/*
 * Round avatar view: loadAvatar builds an account's picture URL from the base held in AppCache,
 * and Glide crops the picture to a circle and draws it into this view.
 */
package com.teldadex.sdk.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.cache.AppCache;

/**
 * 圆形头像控件
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the account's avatar from the avatar file service, e.g. base + "?imgfile=bob.jpeg".
     * The URL stays the same when the user uploads a new picture, so nothing is cached; the
     * default avatar shows while loading and when the account has none.
     */
    public void loadAvatar(String account) {
        String url = AppCache.getInstance().getAvatarBaseUrl() + "?imgfile=" + account + ".jpeg";
        // Tying the request to this view means a later loadAvatar on the same view replaces the
        // pending one, which matters when list rows are recycled.
        Glide.with(this)
                .load(url)
                .circleCrop()
                .placeholder(DrawableIds.nim_avatar_default)
                .error(DrawableIds.nim_avatar_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(this);
    }
}
