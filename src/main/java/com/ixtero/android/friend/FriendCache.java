/*
 * Read and write access to the friend table of the account whose database DatabaseManager has
 * open. Reads run a SELECT with FriendInfo.COLUMNS and map each row back with
 * FriendInfo.fromCursor. Writes take FriendInfo objects, such as the ones built from server data,
 * and insert each one or merge it into an existing row.
 */
package com.ixtero.android.friend;

import android.database.Cursor;

import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.sdk.friend.model.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend entries of the logged-in account, on the friend table.
 */
public final class FriendCache {

    /**
     * The column list must stay in the order fromCursor reads it.
     */
    private static final String SELECT = "SELECT " + FriendInfo.COLUMNS + " FROM friend";

    private FriendCache() {
    }

    /**
     * The entry of the account, also a removed one; null when there is none.
     */
    public static Friend findFriend(String account) {
        if (account == null) {
            return null;
        }
        // The account is passed as a bound argument. If several rows match, the first row returned
        // is used.
        List<Friend> friends = query(SELECT + " WHERE account=?", new String[]{account});
        return friends.isEmpty() ? null : friends.get(0);
    }

    /**
     * The entries that are friends now.
     */
    public static List<Friend> getAllFriends() {
        // Rows whose flag is 0 (removed) are left out, and so are rows whose flag is NULL, because
        // NULL!=0 is not true in SQL.
        return query(SELECT + " WHERE flag!=0", null);
    }

    /**
     * Stores the entries. An entry without alias or extension keeps the stored one, and one
     * without a create time keeps the stored create time.
     */
    public static void saveFriends(List<? extends Friend> friends) {
        for (Friend f : friends) {
            // Every element must be a FriendInfo; any other Friend implementation throws
            // ClassCastException here.
            FriendInfo friend = (FriendInfo) f;
            if (friend.getAccount() == null) {
                continue;
            }
            // Two-step upsert: this statement creates a row holding only the account when none
            // exists, and the UPDATE below then fills the row in. Each statement runs on its own,
            // not inside one transaction.
            DatabaseManager.getInstance().getDatabase().execSQL(
                    "INSERT OR IGNORE INTO friend (account) VALUES (?)", new Object[]{friend.getAccount()});
            // COALESCE keeps the stored alias or extension when the new value is null. Example:
            // createTime 0 leaves create_time as stored, while createTime 1700 writes 1700. flag,
            // bits and update_time are always overwritten.
            DatabaseManager.getInstance().getDatabase().execSQL(
                    "UPDATE friend SET flag=?, alias=COALESCE(?, alias), bits=?, extension=COALESCE(?, extension), "
                            + "create_time=CASE WHEN ?>0 THEN ? ELSE create_time END, update_time=? WHERE account=?",
                    new Object[]{friend.getType(), friend.getAlias(), friend.getBits(), friend.getExtension(),
                            friend.getCreateTime(), friend.getCreateTime(), friend.getUpdateTime(), friend.getAccount()});
        }
    }

    /**
     * args is null for queries that have no placeholders. The cursor is closed even if mapping a
     * row throws, and a null cursor gives an empty list.
     */
    private static List<Friend> query(String sql, String[] args) {
        List<Friend> friends = new ArrayList<>();
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, args);
        if (c == null) {
            return friends;
        }
        try {
            while (c.moveToNext()) {
                friends.add(FriendInfo.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return friends;
    }
}
