/*
 * Stores a push token in SQLite. A caller checks ifExists, then calls addFcmId when nothing is
 * stored or updateFcmId to overwrite. The table keeps one row only if addFcmId is called just when
 * it is empty.
 */
package com.almevio.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the device's current push token (one row).
 */
public class DBFireBaseAdapter extends SQLiteOpenHelper {

    private static final String DB_NAME = "fcm.db";
    private static final String TABLE = "fcm_token";

    public DBFireBaseAdapter(Context context) {
        // Version 1; raising it runs onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the stored token on a version change instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * True when a token is already stored; a new one then replaces it (updateFcmId).
     */
    public boolean ifExists(String token) {
        // Counts rows, so any stored token makes this true, whatever is passed in.
        boolean exists = DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE) > 0;
        close();
        return exists;
    }

    public void addFcmId(String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }

    public void updateFcmId(String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        // No where clause: every stored row receives the new token.
        getWritableDatabase().update(TABLE, values, null, null);
        close();
    }
}
