/*
 * Keeps one process-wide DownloadManager for the current user and starts this service whenever a
 * new manager is made. Asking for a different user stops and saves the old manager's downloads
 * before replacing it; destroying the service does the same and clears the field.
 */
package com.rallevik.teacher.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

/**
 * 下载服务：持有当前用户的下载管理，服务停止时暂停并保存所有下载
 */
public class DownloadService extends Service {

    private static DownloadManager DOWNLOAD_MANAGER;

    public static DownloadManager getDownloadManager(Context appContext, String userId) {
        // The application context keeps the static manager from holding on to an activity.
        Context context = appContext.getApplicationContext();
        // String.valueOf turns null into "null", so a null userId compares without a
        // NullPointerException and matches a manager made for null.
        if (DOWNLOAD_MANAGER == null || !String.valueOf(userId).equals(String.valueOf(DOWNLOAD_MANAGER.getUserId()))) {
            if (DOWNLOAD_MANAGER != null) {
                stopAndBackup();
            }
            DOWNLOAD_MANAGER = new DownloadManager(context, userId);
            context.startService(new Intent(context, DownloadService.class));
        }
        return DOWNLOAD_MANAGER;
    }

    /** 停止当前用户的下载并保存下载列表 */
    private static void stopAndBackup() {
        try {
            DOWNLOAD_MANAGER.stopAllDownload();
            DOWNLOAD_MANAGER.backupDownloadInfoList();
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        if (DOWNLOAD_MANAGER != null) {
            stopAndBackup();
            DOWNLOAD_MANAGER = null;
        }
        super.onDestroy();
    }
}
