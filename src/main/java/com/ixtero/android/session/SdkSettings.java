/*
 * Reads and writes per-account sync stamps as decimal strings in ConfigStore through getLong and
 * putLong, so a value written by a setter comes back from its getter, and a missing or unparsable
 * one reads as 0. Member stamps use one key per team. Push state is read straight from the store.
 * The no-disturb settings are cached in memory for one account at a time, and the token comes from
 * the current login info.
 */
package com.ixtero.android.session;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.config.ConfigStore;
import com.ixtero.android.sdk.auth.LoginInfo;

/**
 * Sync stamps and push settings of the logged-in account. The stamps live in the account's
 * ConfigStore, so each account keeps its own; with no account database open they read as 0.
 */
public final class SdkSettings {

    private static final String KEY_TEAM_LIST_TIME = "team_list_time";

    /**
     * The trailing slash separates the prefix from the team id: team "42" is stored under
     * "team_member_time/42", and a null id gives "team_member_time/null" by string concatenation.
     */
    private static final String KEY_MEMBER_TIME = "team_member_time/";

    private static final String KEY_FRIEND_VERSION = "friend_version";

    private static final String KEY_FRIEND_LIST_VERSION = "friend_list_version";

    private static final String KEY_FRIENDS_UPDATE_TIME = "friends_update_time";

    private static final String KEY_PUSH_ENABLED = "push_enabled";

    /**
     * The account that the cached noDisturbSettings belongs to. Both fields are read and written
     * only inside the synchronized getter, so they always change together.
     */
    private static String noDisturbAccount;

    private static NoDisturbSettings noDisturbSettings;

    private SdkSettings() {
    }

    /**
     * The time the team list was last synced; the next fetch asks for changes after it.
     */
    public static long getTeamListTime() {
        return getLong(KEY_TEAM_LIST_TIME);
    }

    public static void setTeamListTime(long time) {
        putLong(KEY_TEAM_LIST_TIME, time);
    }

    /**
     * The time the member list of the team was last synced; 0 when it never was.
     */
    public static long getMemberTime(String teamId) {
        return getLong(KEY_MEMBER_TIME + teamId);
    }

    public static void setMemberTime(String teamId, long time) {
        putLong(KEY_MEMBER_TIME + teamId, time);
    }

    /**
     * Same stamp as {@link #setMemberTime(String, long)}.
     */
    public static void setTeamTimetag(String teamId, long time) {
        setMemberTime(teamId, time);
    }

    /**
     * Version of the friend list last received over the link.
     */
    public static void setFriendVersion(long version) {
        putLong(KEY_FRIEND_VERSION, version);
    }

    /**
     * Version of the friends' user infos last received over the link.
     */
    public static void setFriendListVersion(long version) {
        putLong(KEY_FRIEND_LIST_VERSION, version);
    }

    /**
     * Time the friend list was last fetched over HTTP.
     */
    public static void setFriendsUpdateTime(long time) {
        putLong(KEY_FRIENDS_UPDATE_TIME, time);
    }

    /**
     * Whether push is enabled for the account; true unless its settings hold "0".
     */
    public static boolean isEnabled() {
        ConfigStore entry = ConfigStore.get(KEY_PUSH_ENABLED);
        // A missing entry or a null value counts as enabled. "0" is the only off value, so "1" or
        // "" reads as true.
        return entry == null || !"0".equals(entry.getValue());
    }

    /**
     * The no-disturb settings of the logged-in account: one object per account, changed in place
     * by its users. Until times are set it is not valid.
     */
    public static synchronized NoDisturbSettings getNoDisturbSettings() {
        String account = SDKGlobal.currAccount();
        // A new object without times is built on first use and whenever the current account
        // differs from the cached one, so one account's in-place changes never reach another
        // account. For the same account, every caller gets the same instance.
        if (noDisturbSettings == null || !account.equals(noDisturbAccount)) {
            NoDisturbSettings settings = new NoDisturbSettings();
            settings.setStartTime(null);
            settings.setStopTime(null);
            noDisturbSettings = settings;
            noDisturbAccount = account;
        }
        return noDisturbSettings;
    }

    /**
     * The access token of the current login, "" when there is none.
     */
    public static String getToken() {
        LoginInfo info = SDKGlobal.getLoginInfo();
        // Never null: a missing login and a missing token both give "".
        return info == null || info.getToken() == null ? "" : info.getToken();
    }

    private static long getLong(String key) {
        ConfigStore entry = ConfigStore.get(key);
        // For example, a stored "1700" gives 1700, while no entry, a null value or "abc" gives 0,
        // the same as a stamp that was never written.
        if (entry == null || entry.getValue() == null) {
            return 0;
        }
        try {
            return Long.parseLong(entry.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void putLong(String key, long value) {
        ConfigStore.put(key, String.valueOf(value));
    }
}
