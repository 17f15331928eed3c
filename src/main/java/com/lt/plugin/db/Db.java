/*
 * Gives plugin callers access to the app's own SQLite database: listing its tables, running a
 * statement, and running a query whose rows come back as JSON. Every method opens the database
 * through DbHelper.getDatabase and answers through PluginResult.send, with 0 and a payload on
 * success or 1 and a message on failure. The SQL text is read from key "s" and bind arguments from
 * array "a", each argument turned into a string.
 */
package com.lt.plugin.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.lt.plugin.CallbackContext;
import com.lt.plugin.DatabasePlugin;
import com.lt.plugin.PluginInterface;
import com.lt.plugin.PluginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Db implements DatabasePlugin {
    /**
     * Sorts table names alphabetically and leaves out Android's metadata table and
     * sqlite_sequence, so only the caller's own tables are listed.
     */
    public void tables(JSONObject param, PluginInterface host, CallbackContext callback) {
        SQLiteDatabase db = DbHelper.getDatabase(host);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' and name != 'android_metadata' and name != 'sqlite_sequence' ORDER BY name", null);
        List<String> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        db.close();
        PluginResult.send(list, callback);
    }

    public void execSQL(JSONObject param, PluginInterface host, CallbackContext callback) {
        String sql = param.optString("s");
        // An absent or empty "s" is answered with "missing sql" before the database is opened.
        if (TextUtils.isEmpty(sql)) {
            PluginResult.send(1, "missing sql", callback);
            return;
        }
        Object[] args = null;
        JSONArray as = param.optJSONArray("a");
        if (as != null && as.length() > 0) {
            List<Object> l = new ArrayList<>(as.length());
            int len = as.length();
            for (int i = 0; i < len; i++) {
                // Each argument is bound as its String.valueOf text, so 5 becomes "5" and a JSON
                // null becomes "null".
                l.add(String.valueOf(as.opt(i)));
            }
            args = l.toArray(new Object[0]);
        }
        String error = "";
        try {
            SQLiteDatabase db = DbHelper.getDatabase(host);
            // execSQL receives an empty array rather than null when no arguments were given.
            if (args == null) {
                args = new Object[0];
            }
            db.execSQL(sql, args);
        } catch (Exception e) {
            error = e.getMessage();
            e.printStackTrace();
        }
        // Only the captured exception message decides the status; success sends an empty payload.
        if (TextUtils.isEmpty(error)) {
            PluginResult.send(0, "", callback);
        } else {
            PluginResult.send(1, error, callback);
        }
    }

    /**
     * Each row becomes a JSON object keyed by column name: integers as long, floats as double,
     * blobs as Base64 text with line breaks (DEFAULT flag), everything else through getString. A
     * SQL NULL gives a null string, and putting null removes the key, so NULL columns are missing
     * from that row's object.
     */
    public void query(JSONObject param, PluginInterface host, CallbackContext callback) {
        String sql = param.optString("s");
        if (TextUtils.isEmpty(sql)) {
            PluginResult.send(1, "missing sql", callback);
            return;
        }
        // Stays null when "a" is absent or empty, which rawQuery takes as no arguments.
        String[] args = null;
        JSONArray as = param.optJSONArray("a");
        if (as != null && as.length() > 0) {
            List<String> l = new ArrayList<>(as.length());
            int len = as.length();
            for (int i = 0; i < len; i++) {
                l.add(String.valueOf(as.opt(i)));
            }
            args = l.toArray(new String[0]);
        }
        JSONArray result = new JSONArray();
        String error = "";
        try {
            SQLiteDatabase db = DbHelper.getDatabase(host);
            Cursor c = db.rawQuery(sql, args);
            while (c.moveToNext()) {
                try {
                    JSONObject row = new JSONObject();
                    int columnCount = c.getColumnCount();
                    for (int i = 0; i < columnCount; i++) {
                        String cname = c.getColumnName(i);
                        switch (c.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                row.put(cname, c.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                row.put(cname, c.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                byte[] data = c.getBlob(i);
                                row.put(cname, data == null ? "" : Base64.encodeToString(data, Base64.DEFAULT));
                                break;
                            default:
                                row.put(cname, c.getString(i));
                                break;
                        }
                    }
                    result.put(row);
                } catch (Exception e) {
                    // a row that cannot be converted ends the query with its error
                    error = e.getMessage();
                    e.printStackTrace();
                    break;
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            error = e.getMessage();
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(error)) {
            // The rows are sent as JSON array text; a query with no rows sends "[]".
            PluginResult.send(0, result.toString(), callback);
        } else {
            PluginResult.send(1, error, callback);
        }
    }
}
