/*
 * Loads circular avatars into ImageViews through Glide, from drawable ids, plain URLs, or URLs
 * built from an account name, with a two-character text fallback for AvatarImageView. The public
 * display methods each build a CircleCrop option and hand it to loadResource, loadUrl or
 * loadUrlInActivity. Those helpers return early when the view's Activity is destroyed and
 * otherwise attach an error drawable and, for the first two, a circular error request from
 * buildResourceRequest. Team avatars pick their fallback icon from the team type in TeamDataCache.
 * The class holds no fields, and the cache methods choose their thread from the caller's Looper.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;

public class AvatarLoader {

    /**
     * The same default icon id serves as the error fallback, so a failed load of id still shows a
     * circular default icon.
     */
    public void displayDefaultAvatar(int id, ImageView view) {
        loadResource(id, UiKitHelper.getUserInfoProvider().getDefaultIconResId(),
                com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()), view);
    }

    /**
     * Only a cached team of type Normal gets nim_avatar_normal_group; Advanced, any other type,
     * and a uid missing from the cache all get nim_avatar_group.
     */
    public int getTeamIconResId(String uid) {
        TeamTypeEnum type;
        int iconRes = DrawableIds.nim_avatar_group;
        Team team = TeamDataCache.getInstance().getTeamById(uid);
        if (team != null) {
            type = team.getType();
            if (TeamTypeEnum.Normal == type) {
                iconRes = DrawableIds.nim_avatar_normal_group;
            } else if (TeamTypeEnum.Advanced == type) {
                iconRes = DrawableIds.nim_avatar_group;
            } else {
                iconRes = DrawableIds.nim_avatar_group;
            }
        }
        return iconRes;
    }

    /**
     * The base URL with the image query, e.g. "bob" gives base + "?imgfile=bob.jpeg", whether or
     * not the provider knows the account.
     */
    public String getUserAvatarUrl(String account) {
        return UiKitHelper.getUserInfoProvider().getUserInfo(account) != null ?
                AppCache.getInstance().getAvatarBaseUrl() + "?imgfile=" + account + ".jpeg" :
                AppCache.getInstance().getAvatarBaseUrl() + "?imgfile=" + account + ".jpeg";
    }

    /**
     * Takes the tail rather than the head, e.g. "Zhang Wei" gives "ei"; strings of length 0 or 1
     * come back unchanged, and a null str throws on length().
     */
    public String getLastTwoChars(String str) {
        return str.length() >= 2 ? str.substring(str.length() - 2, str.length()) : str;
    }

    /**
     * The account string itself is the Glide load model; it does not go through getUserAvatarUrl,
     * so callers pass something Glide can load.
     */
    public void displayUserAvatar(String account, ImageView view) {
        loadUrl(account, UiKitHelper.getUserInfoProvider().getDefaultIconResId(),
                com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()),view);
    }

    public void loadAvatarInActivity(Activity activity, String path, ImageView view){
        loadUrlInActivity(activity,path,UiKitHelper.getUserInfoProvider().getDefaultIconResId(),
                com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()),view);
    }

    /**
     * Pauses all Glide requests tied to a live Activity; non-Activity contexts and destroyed
     * Activities are left untouched.
     */
    public void release(Context context) {
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                com.bumptech.glide.Glide.with(context).pauseRequests();
            }
        }
    }

    /**
     * The view's context must be an Activity, because it is cast before use. When the load fails,
     * the last two characters of name are drawn as text in the blue color.
     */
    public void loadAvatarOrText(String avatar, final AvatarImageView avatarImageView, final String name, final int size, final int textSize) {
        if (((Activity) avatarImageView.getContext()).isDestroyed()){
            return;
        }
        final int textColor = ContextCompat.getColor(avatarImageView.getContext(), ColorRes.color_blue_4583FF);
        int bgColor = ContextCompat.getColor(avatarImageView.getContext(), ColorRes.color_blue_4583FF);
        int whiteColor = ContextCompat.getColor(avatarImageView.getContext(), ColorRes.white);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(avatarImageView.getContext()).load(avatar);
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()));
        requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                    com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // fall back to the last two characters of the name as text avatar
                avatarImageView.setTextAndColor(getLastTwoChars(name), textColor);
                // Returning false leaves Glide to finish its usual failure handling on the target
                // after the text is set.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(avatarImageView);
    }

    public void clearMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so a call from any other thread
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                com.bumptech.glide.Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadTeamAvatar(String account, ImageView view) {
        int defaultIconId = getTeamIconResId(account);
        loadUrl(getUserAvatarUrl(account), defaultIconId,
                com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()),view);
    }

    public void clearDiskCache(Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so a main-thread call starts
            // a new thread and returns at once, while other threads clear inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                com.bumptech.glide.Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getUserAvatarUrl, an account the provider does not know gets a URL with no base, e.g.
     * "bob" gives "?imgfile=bob.jpeg".
     */
    public String getAvatarUrl(String account) {
        return UiKitHelper.getUserInfoProvider().getUserInfo(account) != null ?
                AppCache.getInstance().getAvatarBaseUrl() + "?imgfile=" + account + ".jpeg" :
                "?imgfile=" + account + ".jpeg";
    }

    /**
     * The view's context must be an Activity, since it is cast. A failed load is covered twice: by
     * the error drawable set in option and by a separate circular request for errorResId.
     */
    public void loadResource(int id, int errorResId, com.bumptech.glide.request.RequestOptions option,
            ImageView view) {
        if (((Activity) view.getContext()).isDestroyed()){
            return;
        }
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(view.getContext()).load(id);
        requestBuilder.apply(option.error(errorResId));
        requestBuilder.error(buildResourceRequest(view.getContext(), errorResId));
        requestBuilder.into(view);
    }

    /**
     * Same flow as loadResource with a URL as the model; the Activity cast on the view's context
     * applies here too.
     */
    public void loadUrl(String url, int errorResId, com.bumptech.glide.request.RequestOptions option,
            ImageView view) {
        if (((Activity) view.getContext()).isDestroyed()){
            return;
        }
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(view.getContext()).load(url);
        requestBuilder.apply(option.error(errorResId));
        requestBuilder.error(buildResourceRequest(view.getContext(), errorResId));
        requestBuilder.into(view);
    }

    /**
     * Glide is bound to the given activity, but the destroyed check reads the view's context. Both
     * memory and disk caching are off, so every call fetches the URL again, and errorResId is
     * shown only as a placeholder while loading.
     */
    public void loadUrlInActivity(Activity activity,String url, int errorResId, com.bumptech.glide.request.RequestOptions option,
            ImageView view) {
        if (((Activity) view.getContext()).isDestroyed()){
            return;
        }
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(url);
        requestBuilder.apply(option.placeholder(errorResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .transform(new CircleCrop()));
        requestBuilder.into(view);
    }

    /**
     * Builds the circular request for a drawable id that loadResource and loadUrl run when their
     * main load fails.
     */
    private com.bumptech.glide.RequestBuilder<Drawable> buildResourceRequest(Context context,@DrawableRes int errorResId) {
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(errorResId);
        requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().centerCrop().transform(new CircleCrop()));
        return requestBuilder;
    }

    /**
     * When called on the main thread, the disk clear is still running in its own thread as the
     * memory clear runs.
     */
    public void clearCache(Context context) {
        clearDiskCache(context);
        clearMemoryCache(context);
        String path = context.getExternalCacheDir() + "image_manager_disk_cache";
    }
}
