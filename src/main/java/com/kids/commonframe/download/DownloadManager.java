/*
 * Downloads files one at a time on a background thread into DownloadConfig.DOWNLOAD_PATH, naming
 * each file after the last segment of its URL. add registers an entry in tasks and queues
 * download. pause only changes the entry's status, which the copy loop checks before each read.
 * However download ends, it removes the entry from tasks and saves it through DBController. A
 * later add resumes where it left off if the entry still carries its byte count and the file on
 * disk matches it.
 */
package com.kids.commonframe.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 安装包下载: 后台HTTP下载到 DOWNLOAD_PATH, 支持暂停和断点续传
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final DBController db;
    /**
     * A single thread means queued downloads run in order, one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps each url to its entry while the download is queued or running.
     */
    private final Map<String, DownloadEntry> tasks = new ConcurrentHashMap<>();

    private DownloadManager(Context context) {
        db = DBController.getInstance(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void add(DownloadEntry entry) {
        // A url that is already queued or running is ignored.
        if (tasks.putIfAbsent(entry.url, entry) != null) {
            return;
        }
        entry.status = DownloadEntry.STATUS_DOWNLOADING;
        executor.execute(() -> download(entry));
    }

    public void pause(DownloadEntry entry) {
        DownloadEntry task = tasks.get(entry.url);
        if (task != null) {
            // Only entries in tasks can be paused; the copy loop sees the new status at its next
            // iteration and stops.
            task.status = DownloadEntry.STATUS_PAUSED;
        }
    }

    public void resume(DownloadEntry entry) {
        // Finished entries are not queued again; paused or failed ones are added back.
        if (entry.status != DownloadEntry.STATUS_DONE) {
            add(entry);
        }
    }

    private void download(DownloadEntry entry) {
        // A url ending in /files/a.bin is saved as DOWNLOAD_PATH + a.bin.
        File file = new File(DownloadConfig.DOWNLOAD_PATH + entry.url.substring(entry.url.lastIndexOf("/") + 1));
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            // Resumes only if the file exists, the saved length is above 0 and below totalLength,
            // and the file is exactly that long; currentLength 4000, totalLength 10000 and a
            // 4000-byte file send Range bytes=4000-.
            long done = file.exists() && entry.currentLength > 0 && entry.currentLength < entry.totalLength && file.length() == entry.currentLength ? file.length() : 0;
            conn = (HttpURLConnection) new URL(entry.url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // A server that ignores Range answers 200 instead of 206, so the download restarts
            // from zero.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
            // Bytes already on disk plus the length of this response.
            entry.totalLength = done + conn.getContentLengthLong();
            // Append mode is used only when resuming, so a fresh download truncates any old file.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[8192];
                // Status is checked before each read, so a pause stops the copy within one 8 KB
                // buffer.
                for (int n; entry.status == DownloadEntry.STATUS_DOWNLOADING && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                }
            }
            // Saved even when paused, so the next attempt can resume from this byte count.
            entry.currentLength = done;
            // A paused entry keeps STATUS_PAUSED instead of being marked done.
            if (entry.status == DownloadEntry.STATUS_DOWNLOADING) {
                entry.status = DownloadEntry.STATUS_DONE;
            }
        } catch (Exception e) {
            Log.e("DownloadManager", entry.url, e);
            // Any exception, including a status of 400 or above, marks the entry as failed.
            entry.status = DownloadEntry.STATUS_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Removed on every outcome, so the same url can be added again later.
            tasks.remove(entry.url);
            db.newOrUpdate(entry);
        }
    }
}
