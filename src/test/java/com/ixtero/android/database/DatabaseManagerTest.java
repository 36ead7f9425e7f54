/*
 * Robolectric tests of DatabaseManager's per-account storage. Opening the database for one account
 * and then another switches both the SQL tables and ConfigStore to that account's data. Reopening
 * the first account brings its data back. With nothing open, queries return null.
 */
package com.ixtero.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ixtero.android.config.ConfigStore;
import com.ixtero.android.database.util.SqlEscaper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * The order of these columns fixes the cursor indexes: name is 1 and domain is 16.
     */
    private static final String COLUMNS = "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain";

    @After
    public void tearDown() {
        // Closing after each test leaves nothing open, which
        // withoutAnOpenDatabaseQueriesGiveNothing relies on.
        DatabaseManager.getInstance().close();
    }

    private static Cursor user(String account) {
        // the form UserInfoDao queries with
        return DatabaseManager.getInstance().getDatabase().query(String.format(
                "SELECT %s FROM %s where account='%s'", COLUMNS, "uinfo", SqlEscaper.escape(account)));
    }

    @Test
    public void tablesArePerAccount() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.open(RuntimeEnvironment.getApplication(), "alice");
        db.getDatabase().execSQL("INSERT OR REPLACE INTO uinfo (account, name, domain) VALUES (?, ?, ?)",
                new Object[]{"o'neil", "O'Neil", "sales"});
        db.getDatabase().execSQL("INSERT OR REPLACE INTO user_path (account, path) VALUES ('o''neil', 'a/b')");
        ConfigStore.put("sensitive.version", "3");

        Cursor c = user("o'neil");
        assertTrue(c.moveToFirst());
        assertEquals("O'Neil", c.getString(1));
        assertEquals("sales", c.getString(16));
        c.close();

        // Switching to bob hides alice's row and her config value.
        db.open(RuntimeEnvironment.getApplication(), "bob");
        c = user("o'neil");
        assertFalse(c.moveToFirst());
        c.close();
        assertNull(ConfigStore.get("sensitive.version"));

        // Reopening alice brings back her config and her user_path row.
        db.open(RuntimeEnvironment.getApplication(), "alice");
        assertEquals("3", ConfigStore.get("sensitive.version").getValue());
        c = db.getReadableDatabase().query("SELECT path FROM user_path where account='o''neil'");
        assertTrue(c.moveToFirst());
        assertEquals("a/b", c.getString(0));
        c.close();
    }

    @Test
    public void withoutAnOpenDatabaseQueriesGiveNothing() {
        // With no database open, rawQuery and ConfigStore.get both return null rather than
        // throwing.
        assertNull(DatabaseManager.getInstance().getDatabase().rawQuery("SELECT * FROM team"));
        assertNull(ConfigStore.get("any"));
    }
}
