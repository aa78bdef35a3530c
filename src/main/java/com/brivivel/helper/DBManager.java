/*
 * Wraps one SQLite table of favorite videos. open() must run before any insert, delete or query,
 * because db stays null until then, and close() releases the database. Queries return cursors that
 * the caller must close.
 */
package com.brivivel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favorites table: one row per video, keyed by its id.
 */
public class DBManager {

    private static final String TABLE = "favorites";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        // The database file is genknw.db at version 1, and its table is created on first open.
        // onUpgrade is empty, so a higher version number would leave the existing table as it is.
        helper = new SQLiteOpenHelper(context, "genknw.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY, video_title TEXT, video_thumb TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void insertFavorite(String videoId, String videoTitle, String videoThumb) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("video_title", videoTitle);
        values.put("video_thumb", videoThumb);
        // With CONFLICT_REPLACE, saving a video that is already a favorite overwrites its title
        // and thumbnail instead of failing on the video_id primary key. Each video therefore has
        // at most one row.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavorite(String videoId) {
        db.delete(TABLE, "video_id = ?", new String[]{videoId});
    }

    public Cursor queryFavorite(String videoId) {
        return db.query(TABLE, null, "video_id = ?", new String[]{videoId}, null, null, null);
    }

    /**
     * The query asks for no ordering.
     */
    public Cursor getAllFavorites() {
        return db.query(TABLE, null, null, null, null, null, null);
    }
}
