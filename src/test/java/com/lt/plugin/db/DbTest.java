/*
 * Robolectric tests of Db's three jobs. Each call passes the SQL under "s" and its bind arguments
 * as a JSON array under "a". Each test reads the code and data from a Page straight away, without
 * await.
 */
package com.lt.plugin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lt.plugin.PluginInterface;
import com.lt.plugin.stubs.Page;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
    private final PluginInterface host = Robolectric.buildActivity(PluginInterface.class).setup().get();
    private final Db db = new Db();

    /**
     * Returns the Page without awaiting, so Db's answer must already be set when the call returns.
     */
    private Page execSQL(String sql, Object... args) throws Exception {
        Page page = new Page();
        this.db.execSQL(new JSONObject().put("s", sql).put("a", new JSONArray(args)), this.host, page);
        return page;
    }

    private Page query(String sql, Object... args) throws Exception {
        Page page = new Page();
        this.db.query(new JSONObject().put("s", sql).put("a", new JSONArray(args)), this.host, page);
        return page;
    }

    // the database outlives each test (DbHelper keeps it for the process), so each test has tables of its own

    @Test
    public void tablesListsOwnTablesSorted() throws Exception {
        // AUTOINCREMENT makes SQLite keep a sqlite_sequence table, which the listing must leave
        // out, as it must android_metadata.
        execSQL("CREATE TABLE tb (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        execSQL("INSERT INTO tb DEFAULT VALUES");
        execSQL("CREATE TABLE ta (x)");
        Page page = new Page();
        this.db.tables(new JSONObject(), this.host, page);
        // contains is used rather than equals because tables from other tests share the database;
        // "ta" before "tb" checks the sort order.
        assertTrue(page.data.contains("\"ta\",\"tb\""));
        assertFalse(page.data.contains("sqlite_sequence") || page.data.contains("android_metadata"));
    }

    @Test
    public void execSQLBindsItsArguments() throws Exception {
        execSQL("CREATE TABLE args (name TEXT, n INTEGER)");
        // The bound string and integer come back as a JSON string and a JSON number.
        Page insert = execSQL("INSERT INTO args VALUES (?, ?)", "x", 7);
        assertEquals(0, insert.code);
        assertEquals("[{\"name\":\"x\",\"n\":7}]", query("SELECT * FROM args").data);
    }

    @Test
    public void queryReturnsEachColumnByItsType() throws Exception {
        execSQL("CREATE TABLE types (k TEXT, i INTEGER, r REAL, b BLOB)");
        // 1700000000000 is beyond int range, so this checks that INTEGER columns are read as long.
        execSQL("INSERT INTO types VALUES ('one', 1700000000000, 1.1, x'010203')");
        execSQL("INSERT INTO types VALUES ('two', 2, 2.0, NULL)");
        Page page = query("SELECT * FROM types WHERE k = ?", "one");
        assertEquals(0, page.code);
        // Only the 'one' row passes the bound filter; its blob is expected Base64-encoded with a
        // trailing newline.
        assertEquals("[{\"k\":\"one\",\"i\":1700000000000,\"r\":1.1,\"b\":\"AQID\\n\"}]", page.data);
    }

    @Test
    public void emptyAndBadSqlAreErrors() throws Exception {
        for (Page page : new Page[]{execSQL(""), query("")}) {
            assertEquals(1, page.code);
            assertEquals("missing sql", page.data);
        }
        // For a bad statement, SQLite's own error message is passed through as the data with code
        // 1.
        Page bad = execSQL("CREATE TABLE");
        assertEquals(1, bad.code);
        assertTrue(bad.data.contains("incomplete input"));
        bad = query("SELECT * FROM nowhere");
        assertEquals(1, bad.code);
        assertTrue(bad.data.contains("no such table: nowhere"));
    }
}
