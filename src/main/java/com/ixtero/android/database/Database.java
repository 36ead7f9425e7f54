/*
 * Each method asks the manager for the current SQLiteDatabase at call time. One instance therefore
 * keeps working across account switches and always targets the account that is open.
 */
package com.ixtero.android.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The database handed out by {@link DatabaseManager}. While no account database is open, queries
 * return null and statements do nothing; a failing statement is logged and gives null or nothing,
 * which the callers read as "no rows".
 */
public final class Database {

    private static final String TAG = "Database";

    private final DatabaseManager manager;

    Database(DatabaseManager manager) {
        this.manager = manager;
    }

    public Cursor query(String sql) {
        return rawQuery(sql, null);
    }

    public Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    public Cursor rawQuery(String sql, String[] args) {
        // Cursors returned here belong to the caller, who must close them.
        SQLiteDatabase db = manager.current();
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery(sql, args);
        } catch (SQLException e) {
            Log.w(TAG, "query failed: " + sql, e);
            return null;
        }
    }

    public void execSQL(String sql) {
        execSQL(sql, null);
    }

    public void execSQL(String sql, Object[] args) {
        SQLiteDatabase db = manager.current();
        if (db == null) {
            return;
        }
        try {
            // Uses the one-argument form when there are no args, because
            // SQLiteDatabase.execSQL(sql, args) rejects a null args array.
            if (args == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
        } catch (SQLException e) {
            Log.w(TAG, "statement failed: " + sql, e);
        }
    }
}
