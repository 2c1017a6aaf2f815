/*
 * Holds one video download task: persisted columns for owner, URL, file name, save path, progress,
 * length, time and state, plus transient runtime fields for the live HTTP handler and speed
 * sampling. State is stored as the enum's name string and converted back on every read.
 */
package com.rallevik.teacher.download;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 视频下载任务，保存在数据库中
 */
@Table(name = "downloadinfo")
public class DownloadInfo {

    /**
     * Public and -1 until the database assigns a row id on insert; the manager builds the save
     * path and its update and delete filters from this value.
     */
    public int id = -1;

    /** 下载任务所属用户 */
    @Column(column = "userId")
    private String userId;

    /**
     * Stored as the HttpHandler.State name; a new task starts as WAITING.
     */
    @Column(column = "state")
    private String state = HttpHandler.State.WAITING.name();

    @Column(column = "downloadUrl")
    private String downloadUrl;

    @Column(column = "fileName")
    private String fileName;

    @Column(column = "fileSavePath")
    private String fileSavePath;

    @Column(column = "progress")
    private long progress;

    @Column(column = "fileLength")
    private long fileLength;

    @Column(column = "downloadTime")
    private String downloadTime;

    /**
     * Live request handle, not stored, so it is null for tasks loaded from the database until they
     * are resumed.
     */
    @Transient
    private HttpHandler<File> handler;

    /** 上次刷新时的进度和时间，用来计算速度 */
    @Transient
    private long lastProgress;

    @Transient
    private long lastTime;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * valueOf throws IllegalArgumentException if the stored text is not a State name.
     */
    public HttpHandler.State getState() {
        return HttpHandler.State.valueOf(state);
    }

    /**
     * state must not be null, since name() is called on it.
     */
    public void setState(HttpHandler.State state) {
        this.state = state.name();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public long getLastProgress() {
        return lastProgress;
    }

    public void setLastProgress(long lastProgress) {
        this.lastProgress = lastProgress;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
