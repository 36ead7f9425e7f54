/*
 * Reads and writes the account's messages and recent sessions through SQL on whatever database
 * DatabaseManager currently holds. Rows become IMMessageImpl and RecentContactImpl objects, and
 * their parts are turned to and from text by ExtensionCodec and MsgMapCodec. Every write is
 * synchronized on the class, so a save's lookup by uuid and its following insert or update can't
 * interleave with another write made here. Reads take no lock.
 */
package com.ixtero.android.message;

import android.database.Cursor;

import com.ixtero.android.database.Database;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages and the recent sessions of the logged-in account, in the message and
 * recent_session tables of its database. Without an open database, queries find nothing and
 * writes do nothing.
 */
public final class MessageStore {

    /**
     * Column order is the index order that message(Cursor) reads: rowid at 0 becomes the message
     * id, and server_id at 15 is last.
     */
    private static final String MESSAGE_COLUMNS = "rowid, uuid, session_id, session_type, from_account, msg_type, "
            + "content, attach, remote_ext, local_ext, config, status, attach_status, direction, time, server_id";

    /**
     * Used both as the SELECT list and as the INSERT column list, so its order must match the
     * indexes read in recents() and the value order in saveRecent.
     */
    private static final String RECENT_COLUMNS = "session_id, session_type, msg_uuid, content, from_account, time, "
            + "unread, extension";

    private MessageStore() {
    }

    /**
     * Fetched again for every statement, so each call uses the database open at that moment.
     */
    private static Database db() {
        return DatabaseManager.getInstance().getDatabase();
    }

    /**
     * Inserts the message or replaces the stored one of its uuid, and sets its row id.
     */
    public static synchronized void save(IMMessageImpl msg) {
        // The order fits both statements below: the UPDATE's SET list, then uuid for its WHERE,
        // and the INSERT's column list, which also ends with uuid.
        Object[] values = {msg.getSessionId(), msg.getSessionType().getValue(), msg.getFromAccount(),
                msg.getMsgType().name(), msg.getContent(), msg.getAttachJson(false),
                ExtensionCodec.encode(msg.getRemoteExtension()), ExtensionCodec.encode(msg.getLocalExtension()),
                MsgMapCodec.encodeConfig(msg.getConfig()), msg.getStatus().name(), msg.getAttachStatus().name(),
                msg.getDirect().name(), msg.getTime(), msg.getServerId(), msg.getUuid()};
        // A row id of 0 means no stored row (or no database), which leads to an insert.
        long rowId = rowId(msg.getUuid());
        if (rowId > 0) {
            db().execSQL("UPDATE message SET session_id=?, session_type=?, from_account=?, msg_type=?, content=?, "
                    + "attach=?, remote_ext=?, local_ext=?, config=?, status=?, attach_status=?, direction=?, time=?, "
                    + "server_id=? WHERE uuid=?", values);
        } else {
            db().execSQL("INSERT INTO message (session_id, session_type, from_account, msg_type, content, attach, "
                    + "remote_ext, local_ext, config, status, attach_status, direction, time, server_id, uuid) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
            // execSQL returns no id, so the new row's id is read back by uuid.
            rowId = rowId(msg.getUuid());
        }
        // The message id stays as it was when nothing could be stored or read back.
        if (rowId > 0) {
            msg.setMsgId(rowId);
        }
    }

    /**
     * Stores the attachment and its transfer state of a stored message.
     */
    public static synchronized void updateAttachment(IMMessageImpl msg) {
        // Matches by uuid only; a message not yet stored is left unchanged and no row is added.
        db().execSQL("UPDATE message SET attach=?, attach_status=? WHERE uuid=?",
                new Object[]{msg.getAttachJson(false), msg.getAttachStatus().name(), msg.getUuid()});
    }

    public static boolean exists(String uuid) {
        return rowId(uuid) > 0;
    }

    private static long rowId(String uuid) {
        Cursor c = db().rawQuery("SELECT rowid FROM message WHERE uuid=?", new String[]{uuid});
        if (c == null) {
            return 0;
        }
        try {
            // 0 stands for not found, which exists() and save() rely on.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public static IMMessageImpl query(String uuid) {
        // Returns the first matching row, or null.
        List<IMMessage> list = messages("SELECT " + MESSAGE_COLUMNS + " FROM message WHERE uuid=?", new String[]{uuid});
        return list.isEmpty() ? null : (IMMessageImpl) list.get(0);
    }

    /**
     * The stored messages of the uuids, in the order of the uuids; unknown uuids are left out.
     */
    public static List<IMMessage> queryByUuids(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        if (uuids == null) {
            return result;
        }
        // Runs one query per uuid, so a uuid listed twice gives its message twice, and null
        // entries are skipped.
        for (String uuid : uuids) {
            if (uuid != null) {
                IMMessageImpl msg = query(uuid);
                if (msg != null) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * Up to limit messages of the session older than (time, uuid), newest first. Messages are
     * ordered by time, then by uuid.
     */
    public static List<IMMessage> queryOlder(String sessionId, SessionTypeEnum type, long time, String uuid, int limit) {
        // Rows tied on time are split by uuid. Example: with an anchor of (1000, "b"), rows at
        // time 999 and a row at (1000, "a") qualify, but (1000, "c") does not. A null uuid becomes
        // "", and no uuid sorts below "", so only strictly older times match.
        return messages("SELECT " + MESSAGE_COLUMNS + " FROM message WHERE session_id=? AND session_type=? "
                        + "AND (time<? OR (time=? AND uuid<?)) ORDER BY time DESC, uuid DESC LIMIT ?",
                new String[]{sessionId, String.valueOf(type.getValue()), String.valueOf(time), String.valueOf(time),
                        uuid == null ? "" : uuid, String.valueOf(limit)});
    }

    /**
     * The newest received message of the session, or null.
     */
    public static IMMessageImpl queryNewestReceived(String sessionId, SessionTypeEnum type) {
        // Direction is stored as the enum's name, so it is compared with In.name().
        List<IMMessage> list = messages("SELECT " + MESSAGE_COLUMNS + " FROM message WHERE session_id=? "
                        + "AND session_type=? AND direction=? ORDER BY time DESC, uuid DESC LIMIT 1",
                new String[]{sessionId, String.valueOf(type.getValue()), MsgDirectionEnum.In.name()});
        return list.isEmpty() ? null : (IMMessageImpl) list.get(0);
    }

    /**
     * The messages whose content contains the keyword, newest first.
     */
    public static List<IMMessage> search(String keyword) {
        // The backslash is escaped first so the escapes added for % and _ aren't doubled. Example:
        // "50%" becomes the pattern "%50\%%", which matches a literal percent sign.
        String pattern = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return messages("SELECT " + MESSAGE_COLUMNS + " FROM message WHERE content LIKE ? ESCAPE '\\' "
                + "ORDER BY time DESC, uuid DESC", new String[]{pattern});
    }

    public static synchronized void delete(String uuid) {
        db().execSQL("DELETE FROM message WHERE uuid=?", new Object[]{uuid});
    }

    /**
     * Deletes the messages of the session; its recent session stays, with its content cleared.
     */
    public static synchronized void clearSession(String sessionId, SessionTypeEnum type) {
        // Both statements run under the class lock, so no other write here can come between the
        // delete and the clearing of the content.
        db().execSQL("DELETE FROM message WHERE session_id=? AND session_type=?",
                new Object[]{sessionId, type.getValue()});
        db().execSQL("UPDATE recent_session SET content='' WHERE session_id=? AND session_type=?",
                new Object[]{sessionId, type.getValue()});
    }

    /**
     * Gives an empty list when the query returns no cursor; the cursor is always closed.
     */
    private static List<IMMessage> messages(String sql, String[] args) {
        List<IMMessage> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                list.add(message(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Indexes follow MESSAGE_COLUMNS.
     */
    private static IMMessageImpl message(Cursor c) {
        IMMessageImpl msg = new IMMessageImpl();
        msg.setMsgId(c.getLong(0));
        msg.setUuid(c.getString(1));
        msg.setSessionId(c.getString(2));
        msg.setSessionType(SessionTypeEnum.typeOfValue(c.getInt(3)));
        msg.setFromAccount(c.getString(4));
        msg.setMsgType(MsgMapCodec.msgType(c.getString(5)));
        msg.setContent(c.getString(6));
        // Must come after setMsgType, because the attachment is parsed according to the message's
        // type.
        MsgMapCodec.setAttachment(msg, c.getString(7));
        msg.setRemoteExtension(ExtensionCodec.decode(c.getString(8)));
        msg.setLocalExtension(ExtensionCodec.decode(c.getString(9)));
        msg.setConfig(MsgMapCodec.decodeConfig(c.getString(10)));
        // Unknown or null stored names fall back to success, def and In.
        msg.setStatus(enumOf(MsgStatusEnum.class, c.getString(11), MsgStatusEnum.success));
        msg.setAttachStatus(enumOf(AttachStatusEnum.class, c.getString(12), AttachStatusEnum.def));
        msg.setDirect(enumOf(MsgDirectionEnum.class, c.getString(13), MsgDirectionEnum.In));
        msg.setTime(c.getLong(14));
        msg.setServerId(c.getLong(15));
        return msg;
    }

    /**
     * The constant of the name; fallback for null or an unknown name.
     */
    static <E extends Enum<E>> E enumOf(Class<E> type, String name, E fallback) {
        try {
            // The null check comes first because Enum.valueOf throws NullPointerException for a
            // null name; an unknown name throws IllegalArgumentException, which is caught below.
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static RecentContactImpl queryRecent(String sessionId, SessionTypeEnum type) {
        // Returns the first matching row, or null.
        List<RecentContact> list = recents("SELECT " + RECENT_COLUMNS + " FROM recent_session WHERE session_id=? "
                + "AND session_type=?", new String[]{sessionId, String.valueOf(type.getValue())});
        return list.isEmpty() ? null : (RecentContactImpl) list.get(0);
    }

    /**
     * The recent sessions, newest first.
     */
    public static List<RecentContact> queryRecents() {
        // A null argument array means nothing is bound.
        return recents("SELECT " + RECENT_COLUMNS + " FROM recent_session ORDER BY time DESC", null);
    }

    public static synchronized void saveRecent(RecentContactImpl recent) {
        // The bound values follow RECENT_COLUMNS: session id, type, message uuid, content, sender,
        // time, unread and extension.
        db().execSQL("INSERT OR REPLACE INTO recent_session (" + RECENT_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{recent.getContactId(), recent.getSessionType().getValue(), recent.getRecentMessageId(),
                        recent.getContent(), recent.getFromAccount(), recent.getTime(), recent.getUnreadCount(),
                        ExtensionCodec.encode(recent.getExtension())});
    }

    public static synchronized void deleteRecent(String sessionId, SessionTypeEnum type) {
        db().execSQL("DELETE FROM recent_session WHERE session_id=? AND session_type=?",
                new Object[]{sessionId, type.getValue()});
    }

    /**
     * The sum of the unread counts of the recent sessions of the type.
     */
    public static int unreadCount(SessionTypeEnum type) {
        // SUM always yields one row, even when no sessions of the type exist, so moveToFirst
        // succeeds.
        Cursor c = db().rawQuery("SELECT SUM(unread) FROM recent_session WHERE session_type=?",
                new String[]{String.valueOf(type.getValue())});
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static List<RecentContact> recents(String sql, String[] args) {
        List<RecentContact> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                // A null decoded extension is replaced by an empty map, so a loaded session's
                // getExtension is never null.
                Map<String, Object> extension = ExtensionCodec.decode(c.getString(7));
                list.add(new RecentContactImpl(c.getString(0), SessionTypeEnum.typeOfValue(c.getInt(1)), c.getString(2),
                        c.getString(3), c.getString(4), c.getLong(5), c.getInt(6),
                        extension == null ? new HashMap<String, Object>() : extension));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
