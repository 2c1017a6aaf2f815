package com.rallevik.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

/**
 * The device's media store, stood in for by the host (not part of the app): lists the pictures and
 * videos kept in stubs/media so the app's pickers have something to pick.
 */
public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "mime_type", "date_added",
            "date_modified", "_size", "bucket_id", "bucket_display_name", "width", "height", "duration", "orientation", "title"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        boolean video = uri.getPath().contains("video");
        String[] cols = projection == null ? COLUMNS : projection;
        MatrixCursor c = new MatrixCursor(cols);
        File[] files = new File(System.getProperty("host.media", "stubs/media")).getAbsoluteFile().listFiles();
        if (files == null) return c;
        Arrays.sort(files);
        int id = 0;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            boolean isVideo = name.endsWith(".mp4");
            if (isVideo != video || !(isVideo || name.endsWith(".png") || name.endsWith(".jpg"))) continue;
            id++;
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) row[i] = value(cols[i], f, id, isVideo);
            c.addRow(row);
        }
        return c;
    }

    private static Object value(String col, File f, int id, boolean video) {
        switch (col) {
            case "_id": return id;
            case "_data": return f.getAbsolutePath();
            case "_display_name": return f.getName();
            case "mime_type": return video ? "video/mp4" : f.getName().endsWith(".png") ? "image/png" : "image/jpeg";
            case "date_added": case "date_modified": return f.lastModified() / 1000;
            case "_size": return f.length();
            case "bucket_id": return 1;
            case "bucket_display_name": return "media";
            case "width": case "height": return 64;
            case "duration": return video ? 1000 : 0;
            case "title": return f.getName().replaceFirst("\\.[^.]*$", "");
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
