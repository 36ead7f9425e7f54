/*
 * Owns one SQLiteOpenHelper at a time. open derives a file name from the account and opens it
 * through Helper, whose onCreate and onUpgrade run the SCHEMA statements. It stores the helper,
 * the database and the account together, and close clears all three. Callers never touch the
 * SQLiteDatabase directly; they go through the single Database wrapper, which calls current() for
 * every statement and so sees whichever account is open, or null after close. The methods that
 * read or change this state are synchronized on the instance.
 */
package com.ixtero.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The local database of the logged-in account, one file per account. The login flow opens it with
 * {@link #open(Context, String)} and closes it on logout.
 */
public final class DatabaseManager {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on each existing file the next time it is
     * opened.
     */
    private static final int VERSION = 3;

    /**
     * Helper.onCreate runs these in order, so each index follows its table. Every statement uses
     * IF NOT EXISTS, so running the list again creates only what is missing and leaves existing
     * tables and their rows as they are.
     */
    private static final String[] SCHEMA = {
            // teams I know of; valid_flag 0 = dismissed or left, member_flag 1 = I am a member,
            // member_tt = server time of the last member change
            "CREATE TABLE IF NOT EXISTS team ("
                    + "id TEXT PRIMARY KEY NOT NULL, name TEXT, creator TEXT, type INTEGER DEFAULT 0, "
                    + "valid_flag INTEGER DEFAULT 1, member_flag INTEGER DEFAULT 1, member_tt INTEGER DEFAULT 0, "
                    + "create_time INTEGER DEFAULT 0, member_count INTEGER DEFAULT 0, announcement TEXT, "
                    + "introduce TEXT, extension TEXT, ext_server TEXT, icon TEXT, verify_type INTEGER DEFAULT 0, "
                    + "config_bits INTEGER DEFAULT 0, be_invite_mode INTEGER DEFAULT 0, invite_mode INTEGER DEFAULT 0, "
                    + "update_team_mode INTEGER DEFAULT 0, update_ext_mode INTEGER DEFAULT 0, mute_mode INTEGER DEFAULT 0)",
            // team members; valid 0 = no longer in the team
            "CREATE TABLE IF NOT EXISTS tuser ("
                    + "tid TEXT NOT NULL, account TEXT NOT NULL, type INTEGER DEFAULT 0, kind_type INTEGER DEFAULT 0, "
                    + "nick TEXT, bits INTEGER DEFAULT 0, valid INTEGER DEFAULT 1, mute INTEGER DEFAULT 0, "
                    + "join_time INTEGER DEFAULT 0, custom TEXT, "
                    + "PRIMARY KEY (tid, account))",
            // friends; flag 0 = no longer a friend
            "CREATE TABLE IF NOT EXISTS friend ("
                    + "account TEXT PRIMARY KEY NOT NULL, flag INTEGER DEFAULT 1, alias TEXT, bits INTEGER DEFAULT 0, "
                    + "extension TEXT, create_time INTEGER DEFAULT 0, update_time INTEGER DEFAULT 0)",
            // user profiles
            "CREATE TABLE IF NOT EXISTS uinfo ("
                    + "account TEXT PRIMARY KEY NOT NULL, name TEXT, icon TEXT, sign TEXT, gender INTEGER DEFAULT 0, "
                    + "email TEXT, birth TEXT, mobile TEXT, phone TEXT, title TEXT, priority INTEGER DEFAULT 0, "
                    + "type INTEGER DEFAULT 0, ex TEXT, updatetime INTEGER DEFAULT 0, pid TEXT, bits INTEGER DEFAULT 0, "
                    + "domain TEXT)",
            // department membership; an account may be in several departments
            "CREATE TABLE IF NOT EXISTS duser ("
                    + "pid TEXT NOT NULL, account TEXT NOT NULL, PRIMARY KEY (pid, account))",
            "CREATE INDEX IF NOT EXISTS duser_account ON duser (account)",
            // department path of a user
            "CREATE TABLE IF NOT EXISTS user_path ("
                    + "account TEXT PRIMARY KEY NOT NULL, path TEXT)",
            // departments; pid "0" = a top-level department
            "CREATE TABLE IF NOT EXISTS depart ("
                    + "id TEXT PRIMARY KEY NOT NULL, pid TEXT, name TEXT, priority INTEGER DEFAULT 0)",
            "CREATE INDEX IF NOT EXISTS depart_pid ON depart (pid)",
            // messages; status, attach_status and direction hold enum names, time is the server time
            // (ms) once sent, server_id the server's message id
            "CREATE TABLE IF NOT EXISTS message ("
                    + "uuid TEXT PRIMARY KEY NOT NULL, session_id TEXT NOT NULL, session_type INTEGER DEFAULT 0, "
                    + "from_account TEXT, msg_type TEXT, content TEXT, attach TEXT, remote_ext TEXT, local_ext TEXT, "
                    + "config TEXT, status TEXT, attach_status TEXT, direction TEXT, time INTEGER DEFAULT 0, "
                    + "server_id INTEGER DEFAULT 0)",
            "CREATE INDEX IF NOT EXISTS message_session ON message (session_id, session_type, time)",
            // recent sessions: the latest message of each session and its unread count
            "CREATE TABLE IF NOT EXISTS recent_session ("
                    + "session_id TEXT NOT NULL, session_type INTEGER NOT NULL, msg_uuid TEXT, content TEXT, "
                    + "from_account TEXT, time INTEGER DEFAULT 0, unread INTEGER DEFAULT 0, extension TEXT, "
                    + "PRIMARY KEY (session_id, session_type))",
            // ConfigStore
            "CREATE TABLE IF NOT EXISTS config ("
                    + "key TEXT PRIMARY KEY NOT NULL, value TEXT)",
    };

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * Created once and handed to every caller; it holds no database itself.
     */
    private final Database database = new Database(this);
    /**
     * helper, db and account are set together by open and cleared together by close, so db is null
     * exactly when no account database is open.
     */
    private Helper helper;
    private SQLiteDatabase db;
    private String account;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens (creating if needed) the database of the account; an open database of another account
     * is closed first.
     */
    public synchronized void open(Context context, String account) {
        // Reopening the account that is already open does nothing. account must not be null, or
        // this line and fileName throw.
        if (db != null && account.equals(this.account)) {
            return;
        }
        // Because this closes first, a failure while opening the new file leaves the manager
        // closed rather than on the old account.
        close();
        // Using the application context keeps the helper from holding an Activity alive.
        Helper h = new Helper(context.getApplicationContext(), fileName(account));
        // This is where the file is created and onCreate or onUpgrade runs. It can throw, and then
        // helper and account stay unset.
        db = h.getWritableDatabase();
        helper = h;
        this.account = account;
    }

    /**
     * Can be called any number of times; closing the helper also closes the database it opened.
     */
    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        db = null;
        account = null;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * Returns the same wrapper as getDatabase, so reads and writes share one connection.
     */
    public Database getReadableDatabase() {
        return database;
    }

    /**
     * synchronized so that a thread sees the db that open set on another thread.
     */
    synchronized SQLiteDatabase current() {
        return db;
    }

    private static String fileName(String account) {
        try {
            // The file name is a hash of the account, so any account text gives a valid file name
            // and the same account always finds its own file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("im_");
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so %02x always prints two digits;
                // for example, byte -1 becomes 255 and prints "ff". The result is "im_" plus 32
                // hex digits plus ".db".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.append(".db").toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            // A null factory gives the default cursor type.
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : SCHEMA) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Re-runs the schema, so missing tables and indexes are added, but a table that
            // already exists keeps its old columns.
            onCreate(db);
        }
    }
}
