/*
 * Static facade over two caches and the observer list. Display names branch on the session type:
 * team sessions read TeamDataCache and all others read UcUserInfoCache. The title methods and the
 * listener methods are aliases that end in getDisplayName and UserInfoObservers.registerObserver,
 * so a change to those two reaches every caller.
 */
package com.teldadex.sdk.uikit.userinfo;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.model.Team;

import java.util.List;

/**
 * Session names from the UI kit's caches, and registration of user info listeners.
 */
public class UserInfoHelper {

    /**
     * The team's name for a team session (the id while the team is unknown), else the user's
     * display name.
     */
    public static String getDisplayName(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(sessionId);
            return team == null ? sessionId : team.getName();
        }
        // Any other session type is looked up as a user account, and a null sessionType also lands
        // here because it never equals Team.
        return UcUserInfoCache.getInstance().getUserDisplayName(sessionId);
    }

    public static String getUserTitleName(String sessionId, SessionTypeEnum sessionType) {
        return getDisplayName(sessionId, sessionType);
    }

    public static String getSessionTitle(String sessionId, SessionTypeEnum sessionType) {
        return getDisplayName(sessionId, sessionType);
    }

    public static void registerObserver(UserInfoObservers.UserInfoChangeListener listener) {
        UserInfoObservers.registerObserver(listener, true);
    }

    public static void unregisterObserver(UserInfoObservers.UserInfoChangeListener listener) {
        // Unregistering is registerObserver with false, which removes the listener; removing one
        // that was never added changes nothing.
        UserInfoObservers.registerObserver(listener, false);
    }

    public static void registerUserInfoListener(UserInfoObservers.UserInfoChangeListener listener) {
        registerObserver(listener);
    }

    public static void unregisterUserInfoListener(UserInfoObservers.UserInfoChangeListener listener) {
        unregisterObserver(listener);
    }

    /**
     * Loads the user infos of the accounts into UcUserInfoCache.
     */
    public static void setAccountList(List<String> accounts) {
        UcUserInfoCache.getInstance().fetchUserInfo(accounts);
    }
}
