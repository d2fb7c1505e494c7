/*
 * Keeps two SQLite tables in one database: a list of watched video paths, and a saved start-over
 * duration for each path. SQLiteOpenHelper creates the tables from the two SQL strings on first
 * open, and on a version change it drops both tables and recreates them. Each method obtains the
 * database itself and runs its own query or change, so callers pass no connection around.
 */
package com.renranex.video.player.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class VideoHistoryDbHelper extends SQLiteOpenHelper {

    public final String historyTableSql;

    {
        // Instance initializers run during construction, before onCreate can be called on first
        // open, so these strings are set when onCreate reads them.
        historyTableSql = "CREATE TABLE HISTORY_INFO(KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,HISTORY_PATH TEXT)";
    }

    public final String startOverTableSql;

    {
        startOverTableSql = "CREATE TABLE START_OVER_INFO(KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,START_OVER_PATH TEXT,START_OVER_DURATION INTEGER)";
    }

    public VideoHistoryDbHelper(Context context) {
        // Schema version 1; raising it triggers onUpgrade, which discards all stored rows.
        super(context, "VIDEO_HISTORY_DB.db", null, 1);
    }

    public final boolean isNotInHistory(String path) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor query = database.rawQuery("SELECT HISTORY_PATH FROM HISTORY_INFO WHERE HISTORY_PATH = ?", new String[]{path});
        int cursorCount = query.getCount();
        query.close();
        // Returns true when no row matches, so callers can check here before addToHistory, which
        // inserts without checking for duplicates.
        return cursorCount <= 0;
    }
    public final boolean isNotInStartOver(String path) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor query = database.rawQuery("SELECT START_OVER_PATH FROM START_OVER_INFO WHERE START_OVER_PATH = ?", new String[]{path});
        int cursorCount = query.getCount();
        query.close();
        return cursorCount <= 0;
    }

    public final void removeFromHistory(String path) {
        // Failures are caught and only turned into a stack-trace string, so the caller never
        // learns whether the delete happened.
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            String query = "DELETE FROM HISTORY_INFO WHERE HISTORY_PATH = ?";
            database.execSQL(query, new Object[]{path});
            database.close();
        } catch (Exception e) {
            String errorMessage = Log.getStackTraceString(e);
        }
    }

    public final void removeStartOver(String path) {
        Log.e("a", "openStartOverResumeDialog: video delete ----->  ");
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            String query = "DELETE FROM START_OVER_INFO WHERE START_OVER_PATH = ?";
            database.execSQL(query, new Object[]{path});
            database.close();
        } catch (Exception e) {
            String errorMessage = Log.getStackTraceString(e);
        }
    }

    // Returns the stored paths whose files still exist, newest first
    public final ArrayList getHistoryPaths() {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList list = new ArrayList<>();
        String query = "SELECT * FROM HISTORY_INFO";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        // Rows whose files no longer exist are left out of the result but stay in the table.
        while (!cursor.isAfterLast()) {
            String videoPath = cursor.getString(cursor.getColumnIndex("HISTORY_PATH"));
            File videoFile = new File(videoPath);
            if (videoFile.exists()) {
                list.add(videoPath);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // Reverses the cursor order, so when rows come back in insertion order the most recently
        // added path is first.
        Collections.reverse(list);
        return list;
    }

    public final int getStartOverDuration(String path) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT START_OVER_DURATION FROM START_OVER_INFO WHERE START_OVER_PATH = ?";
        Cursor cursor = database.rawQuery(query, new String[]{path});
        // With several matching rows the last one is used. With none, the cursor has no row and
        // getInt throws, so callers should first confirm the path with isNotInStartOver.
        cursor.moveToLast();
        int duration = cursor.getInt(cursor.getColumnIndex("START_OVER_DURATION"));
        cursor.close();
        database.close();
        return duration;
    }

    public final void addToHistory(String path) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("HISTORY_PATH", path);
        database.insert("HISTORY_INFO", null, values);
        database.close();
    }

    // Updates the duration if the path is already stored, otherwise inserts a new row
    public final void saveStartOverDuration(long duration, String path) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM START_OVER_INFO WHERE START_OVER_PATH = ?";
        Cursor cursor = database.rawQuery(query, new String[]{path});
        ContentValues values = new ContentValues();
        // The update touches every row with this path, so a path stored twice gets the same
        // duration in each row.
        if (cursor.getCount() > 0) {
            Log.e("a", "insertStartOverVideoPath: Update ");
            values.put("START_OVER_DURATION", duration);
            database.update("START_OVER_INFO", values, "START_OVER_PATH=?", new String[]{path});
        } else {
            Log.e("a", "insertStartOverVideoPath: insert ");
            values.put("START_OVER_PATH", path);
            values.put("START_OVER_DURATION", duration);
            database.insert("START_OVER_INFO", null, values);
        }
        cursor.close();
        database.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(this.historyTableSql);
        db.execSQL(this.startOverTableSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate rebuilds them, so an upgrade loses all history
        // and saved durations.
        db.execSQL("DROP TABLE IF EXISTS HISTORY_INFO");
        db.execSQL("DROP TABLE IF EXISTS START_OVER_INFO");
        this.onCreate(db);
    }
}
