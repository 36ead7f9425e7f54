/*
 * Applies single friend changes from local actions or server updates to the friend table, then
 * announces each change through EventDispatcher. Additions and field updates read the row back
 * through FriendCache, so the notification carries the stored values. Removals send only the
 * account.
 */
package com.ixtero.android.friend;

import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.message.ExtensionCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Single changes of the friend table (the flag column: 1 friend, 0 removed), each announced as a
 * FriendChangedNotify.
 */
public final class FriendStore {

    private FriendStore() {
    }

    public static void addFriend(String account) {
        if (account == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // A new row starts with flag 1 and both times set to now. An existing row is left
        // untouched by this step and is updated by the next statement.
        DatabaseManager.getInstance().getDatabase().execSQL(
                "INSERT OR IGNORE INTO friend (account, flag, create_time, update_time) VALUES (?, 1, ?, ?)",
                new Object[]{account, now, now});
        // Re-adding a removed friend keeps its original create_time when it is positive. Example:
        // a stored 1000 stays 1000, while a stored 0 becomes now.
        DatabaseManager.getInstance().getDatabase().execSQL(
                "UPDATE friend SET flag=1, create_time=CASE WHEN create_time>0 THEN create_time ELSE ? END, "
                        + "update_time=? WHERE account=?",
                new Object[]{now, now, account});
        notifyChanged(account);
    }

    public static void removeFriend(String account) {
        if (account == null) {
            return;
        }
        // If the account has no row, nothing changes, but the removal is still announced below.
        DatabaseManager.getInstance().getDatabase().execSQL(
                "UPDATE friend SET flag=0, update_time=? WHERE account=?",
                new Object[]{System.currentTimeMillis(), account});
        EventDispatcher.dispatch(new FriendChangedNotify(new ArrayList<Friend>(),
                Collections.singletonList(account)));
    }

    /**
     * Applies the fields of a friend model (tag 4 names the friend): 8 alias, 11 extension, 12 bits.
     */
    public static void updateField(FieldUpdateModel fields) {
        String account = fields.get(4);
        if (account == null) {
            return;
        }
        // The SET list grows only with the tags that are present. Values stay bound parameters,
        // appended in the same order as their placeholders. Example: tags 4 and 12 give "UPDATE
        // friend SET update_time=?, bits=? WHERE account=?" with [now, bits, account].
        StringBuilder sql = new StringBuilder("UPDATE friend SET update_time=?");
        List<Object> args = new ArrayList<>();
        args.add(System.currentTimeMillis());
        if (fields.has(8)) {
            sql.append(", alias=?");
            args.add(fields.get(8));
        }
        if (fields.has(11)) {
            sql.append(", extension=?");
            args.add(fields.get(11));
        }
        if (fields.has(12)) {
            sql.append(", bits=?");
            args.add(fields.getLong(12));
        }
        sql.append(" WHERE account=?");
        args.add(account);
        // An account with no row matches nothing, so notifyChanged finds no entry and sends no
        // event.
        DatabaseManager.getInstance().getDatabase().execSQL(sql.toString(), args.toArray());
        notifyChanged(account);
    }

    /**
     * The map as JSON text; null for a null map.
     */
    public static String toJsonString(Map map) {
        return ExtensionCodec.encode(map);
    }

    private static void notifyChanged(String account) {
        // Reads the row after the write, so observers get the merged values rather than the
        // partial update.
        Friend friend = FriendCache.findFriend(account);
        if (friend != null) {
            EventDispatcher.dispatch(new FriendChangedNotify(Collections.singletonList(friend),
                    new ArrayList<String>()));
        }
    }
}
