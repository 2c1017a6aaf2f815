/*
 * Stores download progress in one SQLite table keyed by URL, through a single process-wide helper.
 * newOrUpdate writes an entry's lengths and status and replaces any row with the same URL.
 * queryByUrl reads them back into a new DownloadEntry.
 */
package com.kids.commonframe.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载任务的数据库存取
 */
public class DBController extends SQLiteOpenHelper {
    private static DBController instance;

    private DBController(Context context) {
        super(context, "commonframe_download.db", null, 1);
    }

    public static synchronized DBController getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to the activity
            // that created it.
            instance = new DBController(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so there is one row per download address.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, current_length INTEGER, total_length INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void newOrUpdate(DownloadEntry entry) {
        ContentValues values = new ContentValues();
        values.put("url", entry.url);
        values.put("current_length", entry.currentLength);
        values.put("total_length", entry.totalLength);
        values.put("status", entry.status);
        // CONFLICT_REPLACE turns a second save for the same url into an overwrite, so the row
        // always holds the latest state.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized DownloadEntry queryByUrl(String url) {
        // try-with-resources closes the cursor on both return paths.
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT current_length, total_length, status FROM download WHERE url = ?", new String[]{url})) {
            // A url with no row returns null.
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadEntry entry = new DownloadEntry(url);
            entry.currentLength = c.getLong(0);
            entry.totalLength = c.getLong(1);
            entry.status = c.getInt(2);
            return entry;
        }
    }
}
