/*
 * Supplies user and team display data to the messaging SDK from the UI kit caches. A user lookup
 * that misses UcUserInfoCache requests that user remotely and returns null. Avatars are fetched as
 * bitmaps from the AppCache avatar server, with the id as the image file name. Notification names
 * fall back from session-specific nicknames to cached user names.
 */
package com.teldadex.sdk.uikit.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.BitmapLoader;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

public class CustomUserInfoProvider implements UserInfoProvider {
    private Context context;

    public CustomUserInfoProvider(Context context){
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        IxteRoUserInfo user = UcUserInfoCache.getInstance().getUserInfo(account);
        // On a cache miss, a remote fetch starts with no callback, and this call still returns
        // null.
        if (user == null) {
            // 请求单个用户信息
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }

        return user;
    }

    @Override
    public int getDefaultIconResId() {
        return DrawableIds.nim_avatar_default;
    }

    @Override
    public Bitmap getTeamIcon(String teamId) {
        /**
         * 查找该群头像
         */
        if ( TeamDataCache.getInstance().getTeamById(teamId) != null  ) {
            // Only teams found in TeamDataCache are fetched; for team id 42, the avatar server URL
            // gets ?imgfile=42.jpeg appended.
            Bitmap bitmap = BitmapLoader.loadBitmap(AppCache.getInstance().getAvatarServerUrl()+"?imgfile="+teamId+".jpeg");
            if ( bitmap != null ) {
                return bitmap;
            }
        }

        /**
         * 默认头像
         */
        Drawable drawable = context.getResources().getDrawable(DrawableIds.nim_avatar_group);
        // If the default group drawable is not a BitmapDrawable, there is no bitmap to hand back,
        // so null is returned.
        if ( drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;

    }

    @Override
    public Bitmap getAvatarForMessageNotifier(String account) {
        // Goes through getUserInfo, so an uncached account gets no avatar and starts a remote
        // fetch.
        UserInfo user = getUserInfo(account);
        String AvatarPath = null;
        if (user != null )
        {
          AvatarPath = AppCache.getInstance().getAvatarServerUrl()+"?imgfile="+account+".jpeg";
        }
        return  (user != null) ? BitmapLoader.loadBitmap(AvatarPath) : null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nick = null;
        if (sessionType == SessionTypeEnum.P2P) {
            nick = SenderNickCache.get().getNick(account);
            // The sender nick is replaced by the cached display name when it is empty or merely
            // repeats the account.
            if ( TextUtils.isEmpty(nick) || account.equals(nick)){
                nick=UcUserInfoCache.getInstance().getUserDisplayName(account);
            }
        } else if (sessionType == SessionTypeEnum.Team) {
            // In team sessions the team nick wins, falling back to the plain user name; other
            // session types leave nick null.
            nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
            if (TextUtils.isEmpty(nick)) {
                nick = UcUserInfoCache.getInstance().getUserName(account);
            }
        }
        // 返回null，交给sdk处理
        return TextUtils.isEmpty(nick) ? null : nick;
    }


}
