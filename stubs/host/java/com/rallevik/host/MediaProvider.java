package com.rallevik.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media store, stood in for by the host (not part of the app): lists the pictures,
 * videos and documents kept in stubs/media so the app's pickers have something to pick, and the videos and pictures the app adds.
 */
public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "mime_type", "date_added",
            "date_modified", "_size", "bucket_id", "bucket_display_name", "width", "height", "duration", "orientation", "title"};

    @Override
    public boolean onCreate() {
        // the device's retriever reads a video's length from its file
        for (File f : files()) {
            if ("video/mp4".equals(mime(f))) ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration(f)));
        }
        return true;
    }

    /** an mp4's length in ms, from its movie header (mvhd: version, flags, two times, the time scale, the duration) */
    private static long duration(File f) {
        try {
            byte[] b = Files.readAllBytes(f.toPath());
            int at = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 4;
            ByteBuffer in = ByteBuffer.wrap(b, at + (b[at] == 1 ? 20 : 12), 12);
            long scale = in.getInt();
            return (b[at] == 1 ? in.getLong() : in.getInt() & 0xffffffffL) * 1000 / scale;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        boolean video = uri.getPath().contains("video"), file = uri.getPath().endsWith("/file");
        String[] cols = projection == null ? COLUMNS : projection;
        MatrixCursor c = new MatrixCursor(cols);
        List<File> files = files();
        String last = uri.getLastPathSegment();
        int id = 0, only = last != null && last.matches("\\d+") ? Integer.parseInt(last) : -1;
        for (File f : files) {
            String mime = mime(f);
            // the files table holds every file; its query here names the mime types it wants
            if (mime == null || (file ? selection != null && !selection.contains("'" + mime + "'") : !mime.startsWith(video ? "video/" : "image/"))) continue;
            id++;
            if (only >= 0 && id != only) continue;
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) row[i] = value(cols[i], f, id, mime.startsWith("video/"));
            c.addRow(row);
        }
        return c;
    }

    private static Object value(String col, File f, int id, boolean video) {
        switch (col) {
            case "_id": return id;
            case "_data": return f.getAbsolutePath();
            case "_display_name": return f.getName();
            case "mime_type": return mime(f);
            case "date_added": case "date_modified": return f.lastModified() / 1000;
            case "_size": return f.length();
            case "bucket_id": return 1;
            case "bucket_display_name": return "media";
            case "width": case "height": return 64;
            case "duration": return video ? duration(f) : 0;
            case "title": return f.getName().replaceFirst("\\.[^.]*$", "");
            default: return null;
        }
    }

    private static String mime(File f) {
        return f.getName().toLowerCase().endsWith(".mp4") ? "video/mp4" : java.net.URLConnection.guessContentTypeFromName(f.getName().toLowerCase());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** the files in the media folder, then those the app added (a recorded video) */
    private static List<File> files() {
        File[] dir = new File(System.getProperty("host.media", "stubs/media")).getAbsoluteFile().listFiles();
        List<File> files = new ArrayList<>(dir == null ? List.of() : Arrays.asList(dir));
        files.sort(null);
        files.addAll(ADDED);
        return files;
    }

    private static final List<File> ADDED = new ArrayList<>();

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // a row without a file (MediaStore.Images.Media.insertImage) gets one in Pictures, which the app then writes
        File f = values.getAsString("_data") != null ? new File(values.getAsString("_data"))
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), values.getAsString("_display_name"));
        ADDED.add(f);
        int id = 0;
        try (Cursor c = query(uri, new String[] {"_id", "_data"}, null, null, null)) { // its number in the table, the newest row of that file
            while (c.moveToNext()) if (c.getString(1).equals(f.getAbsolutePath())) id = c.getInt(0);
        }
        return android.content.ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }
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
