package com.rallevik.teacher.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 视频下载列表：按用户分开，重开时未完成的任务为暂停，删除后不再出现 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private static void saved(DbUtils db, String userId, String url, HttpHandler.State state) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setUserId(userId);
        info.setDownloadUrl(url);
        info.setFileName(url);
        info.setState(state);
        db.saveBindingId(info);
    }

    @Test
    public void listBelongsToUserAndUnfinishedDownloadsComeBackPaused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DbUtils db = DbUtils.create(context);
        saved(db, "t1", "http://cdn.example/a.mp4", HttpHandler.State.LOADING);
        saved(db, "t1", "http://cdn.example/b.mp4", HttpHandler.State.SUCCESS);
        saved(db, "t2", "http://cdn.example/c.mp4", HttpHandler.State.WAITING);

        DownloadManager manager = DownloadService.getDownloadManager(context, "t1");
        assertEquals(2, manager.getDownloadInfoListCount());
        DownloadInfo running = manager.getDownloadInfo(0);
        assertEquals("http://cdn.example/a.mp4", running.getDownloadUrl());
        assertEquals(HttpHandler.State.CANCELLED, running.getState());
        assertEquals(HttpHandler.State.SUCCESS, manager.getDownloadInfo(1).getState());

        manager.removeDownload(running);
        assertEquals(1, DownloadService.getDownloadManager(context, "t2").getDownloadInfoListCount());
        DownloadManager again = DownloadService.getDownloadManager(context, "t1");
        assertEquals(1, again.getDownloadInfoListCount());
        assertEquals("http://cdn.example/b.mp4", again.getDownloadInfo(0).getDownloadUrl());
    }
}
