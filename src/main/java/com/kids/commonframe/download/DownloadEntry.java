/*
 * Holds one download's URL, byte progress and status. status is volatile because pause writes it
 * from the caller's thread while the download thread reads it in its copy loop.
 */
package com.kids.commonframe.download;

import java.io.Serializable;

/**
 * 下载任务
 */
public class DownloadEntry implements Serializable {
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_ERROR = 4;

    public String url;
    public long currentLength;
    public long totalLength;
    public volatile int status;

    public DownloadEntry(String url) {
        this.url = url;
    }
}
