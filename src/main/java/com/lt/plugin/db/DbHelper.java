/*
 * Keeps one shared helper for the database file "app_ym.db" at version 1 and hands out its
 * writable database; onCreate and onUpgrade do nothing, so every table exists only because
 * callers' SQL created it.
 */
package com.lt.plugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static SQLiteOpenHelper helper = null;

    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized so concurrent first calls build a single helper; the application context is
     * kept so no activity is held.
     */
    static synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext(), "app_ym.db", null, 1);
        }
        return helper.getWritableDatabase();
    }
}
