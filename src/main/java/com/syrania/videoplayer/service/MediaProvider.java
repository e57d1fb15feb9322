/*
 * Backs a ContentProvider with one SQLite table, created by DatabaseHelper the first time the
 * database is opened. query, insert, update and delete pass their selection straight to that table
 * and ignore the Uri they are given, so any Uri under the authority reaches the same rows. Each
 * write notifies CONTENT_URI after the database call, even when no row changed.
 */
package com.syrania.videoplayer.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The local video library: one SQLite table of the scanned video files and their play state.
 * Every change is notified on CONTENT_URI, which the home list observes.
 */
public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "com.talpa.videoplayer.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/video");
    private static final String TABLE = "video";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having; a null projection returns every column.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns -1 on failure, for example a duplicate _path breaking UNIQUE; the
        // returned Uri then ends in -1 and observers are still notified.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1; raising it calls onUpgrade, which does nothing, so the existing table and
            // columns stay as they are.
            super(context, "media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _path is UNIQUE, so one file gets at most one row; the counters and dimensions
            // default to 0 when an insert omits them.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _path TEXT UNIQUE,"
                    + " _display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, duration INTEGER DEFAULT 0, play_duration INTEGER DEFAULT 0,"
                    + " high_light INTEGER DEFAULT 0, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
