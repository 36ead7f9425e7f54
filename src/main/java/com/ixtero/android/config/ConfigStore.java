/*
 * Reads and writes the config table through the shared Database, so both depend on an account
 * database being open.
 */
package com.ixtero.android.config;

import android.database.Cursor;

import com.ixtero.android.database.DatabaseManager;

/**
 * Key/value settings of the logged-in account, kept in the config table of its database.
 */
public final class ConfigStore {

    private final String value;

    private ConfigStore(String value) {
        this.value = value;
    }

    /**
     * The stored entry, or null if the key was never put (or no account database is open).
     */
    public static ConfigStore get(String key) {
        Cursor c = DatabaseManager.getInstance().getDatabase()
                .rawQuery("SELECT value FROM config WHERE key=?", new String[]{key});
        if (c == null) {
            return null;
        }
        try {
            // key is the primary key, so there is at most one row and only the first is read. The
            // cursor is closed in finally even if reading throws.
            return c.moveToFirst() ? new ConfigStore(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }

    public static void put(String key, String value) {
        // INSERT OR REPLACE overwrites an existing key. With no open database this does nothing.
        DatabaseManager.getInstance().getDatabase()
                .execSQL("INSERT OR REPLACE INTO config (key, value) VALUES (?, ?)", new Object[]{key, value});
    }

    public String getValue() {
        return value;
    }
}
