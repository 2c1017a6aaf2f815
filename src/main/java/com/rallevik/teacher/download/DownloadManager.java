/*
 * Keeps the in-memory download list for one user and mirrors each change into the database. The
 * constructor loads that user's rows; addNewDownload inserts a row, derives the save path from its
 * id and starts the request; resume, stop and remove drive the HttpHandler. The nested
 * ManagerCallBack writes every state and progress change back to the row before forwarding it to
 * an optional UI callback. The list entry and its row share one DownloadInfo object, so save only
 * has to update by id.
 */
package com.rallevik.teacher.download;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 某个用户的视频下载列表：新建、暂停、继续、删除下载，状态保存在数据库
 */
public class DownloadManager {

    /**
     * Only this user's tasks, in load then insertion order; indexes passed to getDownloadInfo
     * refer to this list.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    private final Context mContext;
    private final String userId;
    private final DbUtils db;
    private final HttpUtils http = new HttpUtils();

    DownloadManager(Context appContext, String userId) {
        mContext = appContext;
        this.userId = userId;
        db = DbUtils.create(mContext);
        try {
            // Reads every row, then keeps those whose userId matches; a null userId keeps nothing.
            List<DownloadInfo> all = db.findAll(Selector.from(DownloadInfo.class));
            if (all != null) {
                for (DownloadInfo info : all) {
                    if (userId != null && userId.equals(info.getUserId())) {
                        // 上次退出时未完成的任务变为暂停
                        if (info.getState() != HttpHandler.State.SUCCESS && info.getState() != HttpHandler.State.FAILURE) {
                            // Only the in-memory state changes here; the row keeps its old state
                            // until the next save or backup.
                            info.setState(HttpHandler.State.CANCELLED);
                        }
                        downloadInfoList.add(info);
                    }
                }
            }
        } catch (DbException e) {
            // If findAll fails nothing was added, so the manager starts with an empty list.
            LogUtils.e(e.getMessage(), e);
        }
    }

    String getUserId() {
        return userId;
    }

    public int getDownloadInfoListCount() {
        return downloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        // Throws IndexOutOfBoundsException outside 0 to count-1.
        return downloadInfoList.get(index);
    }

    /** 新建下载，同一地址只下载一次 */
    public void addNewDownload(String url, String fileName) {
        // Duplicates are matched by exact URL string against all of this user's tasks, whatever
        // their state; url must not be null.
        for (DownloadInfo info : downloadInfoList) {
            if (url.equals(info.getDownloadUrl())) {
                return;
            }
        }
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUserId(userId);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setFileName(fileName);
        downloadInfo.setDownloadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        try {
            // Inserts the row and writes the generated id back into the object, so getId() is
            // valid on the next line.
            db.saveBindingId(downloadInfo);
            // The id prefix keeps names distinct when URLs end alike, e.g. id 12 with ".../v.mp4"
            // gives "12_v.mp4"; a URL without a slash uses the whole string, since lastIndexOf
            // returns -1.
            downloadInfo.setFileSavePath(new File(dir, downloadInfo.getId() + "_" + url.substring(url.lastIndexOf("/") + 1)).getAbsolutePath());
            downloadInfoList.add(downloadInfo);
            // Starts at once with no UI callback; resumeDownload's save is what first writes the
            // save path to the row.
            resumeDownload(downloadInfo, null);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /** 开始或继续下载（断点续传） */
    public void resumeDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {
        // WAITING is saved before the request starts, so the row reflects the task even if onStart
        // never comes.
        downloadInfo.setState(HttpHandler.State.WAITING);
        save(downloadInfo);
        // The true argument asks the library to resume from an existing partial file; the new
        // handler replaces any earlier one on the task.
        downloadInfo.setHandler(http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(), true,
                new ManagerCallBack(downloadInfo, callback)));
    }

    /** 暂停下载 */
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        // The handler is null for loaded tasks never resumed; state is still set to CANCELLED and
        // saved.
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null) {
            handler.cancel();
        }
        downloadInfo.setState(HttpHandler.State.CANCELLED);
        save(downloadInfo);
    }

    /** 删除下载任务 */
    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null) {
            handler.cancel();
        }
        // Removes the entry and deletes its row by id; the downloaded file on disk is not touched
        // here.
        downloadInfoList.remove(downloadInfo);
        db.delete(DownloadInfo.class, WhereBuilder.b("id", "=", downloadInfo.getId()));
    }

    /** 暂停全部下载 */
    public void stopAllDownload() throws DbException {
        // Only active states are stopped, so finished, failed or paused tasks keep their state;
        // stopDownload never adds or removes list entries, so the list can be iterated directly.
        for (DownloadInfo downloadInfo : downloadInfoList) {
            HttpHandler.State state = downloadInfo.getState();
            if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                    || state == HttpHandler.State.LOADING) {
                stopDownload(downloadInfo);
            }
        }
    }

    /** 保存当前的下载列表 */
    public void backupDownloadInfoList() throws DbException {
        // Writes each task's current in-memory fields, including states changed at load, back to
        // its row.
        for (DownloadInfo downloadInfo : downloadInfoList) {
            save(downloadInfo);
        }
    }

    private void save(DownloadInfo downloadInfo) throws DbException {
        // Update only, keyed by id, so the row must already exist, as addNewDownload's insert
        // ensures.
        db.update(downloadInfo, WhereBuilder.b("id", "=", downloadInfo.getId()));
    }

    /**
     * 下载回调：记录状态和进度，再转给界面的回调
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private final DownloadInfo downloadInfo;
        /**
         * Not final, so a different listener can be attached to a running download through
         * setBaseCallBack; may be null.
         */
        private RequestCallBack<File> baseCallBack;

        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
            this.downloadInfo = downloadInfo;
            this.baseCallBack = baseCallBack;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        /**
         * Passes the tag on so the UI callback sees the same tag.
         */
        @Override
        public void setUserTag(Object userTag) {
            super.setUserTag(userTag);
            if (baseCallBack != null) {
                baseCallBack.setUserTag(userTag);
            }
        }

        /**
         * Every event goes through here, so each progress tick also writes the row; a database
         * error is logged and forwarding still happens.
         */
        private void changed(HttpHandler.State state) {
            downloadInfo.setState(state);
            try {
                save(downloadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        }

        @Override
        public void onStart() {
            changed(HttpHandler.State.STARTED);
            if (baseCallBack != null) {
                baseCallBack.onStart();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Length and progress are set before changed() so the same database write records
            // them.
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            changed(HttpHandler.State.LOADING);
            if (baseCallBack != null) {
                baseCallBack.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Forces progress to the last known length so the task reads as complete, e.g. 4096000
            // of 4096000.
            downloadInfo.setProgress(downloadInfo.getFileLength());
            changed(HttpHandler.State.SUCCESS);
            if (baseCallBack != null) {
                baseCallBack.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // State is saved before forwarding, so the UI callback already sees FAILURE on the
            // task.
            changed(HttpHandler.State.FAILURE);
            if (baseCallBack != null) {
                baseCallBack.onFailure(error, msg);
            }
        }

        @Override
        public void onCancelled() {
            changed(HttpHandler.State.CANCELLED);
            if (baseCallBack != null) {
                baseCallBack.onCancelled();
            }
        }
    }
}
