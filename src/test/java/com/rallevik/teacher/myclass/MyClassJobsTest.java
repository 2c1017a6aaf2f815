/*
 * Robolectric tests for the class screens, which the host opens with start by class name rather
 * than from a menu: the class grid and class switching, a child's details and parent chat, the
 * child's history tabs, and the video download list. myClass() and child() chain login, the class
 * screen and a child's detail page, and teacherClass() reads person 20001's class id back from
 * serverData() to see what a switch saved. The download tests either reach a video through the
 * class-show screens or queue it straight into the DownloadManager for the logged-in personId.
 * They then drive the list with long presses and 删除.
 */
package com.rallevik.teacher.myclass;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.classshow.ClassShowActivityDetial;
import com.rallevik.teacher.commun.ChitChatActivity;
import com.rallevik.teacher.download.DownloadListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的班级（没有菜单打开，由宿主的 start 打开） */
public class MyClassJobsTest extends AppTestBase {
    @Rule
    public final ExternalResource seed = keepSeed();

    /** login → 我的班级 */
    private MyClassActivity myClass() {
        login();
        // The activity name is given relative to the app package.
        app.start(".myclass.MyClassActivity");
        assertTrue(app.current() instanceof MyClassActivity);
        return (MyClassActivity) app.current();
    }

    /** 我的班级 → a child */
    private void child(int n) {
        myClass();
        app.row("myclass_gv", n, false);
        app.next();
        assertTrue(app.current() instanceof StudentInfoActivity);
    }

    private static String teacherClass() {
        for (Object o : serverData().getJSONArray("persons")) {
            // Returns the StuClassId of person 20001, or null when that person is absent from the
            // seed.
            if ("20001".equals(((JSONObject) o).getString("PersonId"))) return ((JSONObject) o).getString("StuClassId");
        }
        return null;
    }

    @Test
    public void listsTheClassAndSwitchesToAnother() {
        myClass();
        assertEquals("大一班", app.text("title_tv_title"));
        assertEquals(2, app.rows("myclass_gv"));
        assertEquals("共 2 位宝宝,", app.text("myclass_total"));
        assertTrue(app.tree().contains("张小明"));

        // mid_layout opens a popup of the two classes. Picking the second retitles the screen to
        // 中二班 asynchronously, hence the await, and stores class 102 on the server.
        app.click("mid_layout");
        assertEquals(2, app.rows("myclass_pw_list"));
        app.row("myclass_pw_list", 1, false);
        assertTrue(app.await(() -> "中二班".equals(app.text("title_tv_title"))));
        assertTrue(app.tree().contains("赵小亮"));
        assertEquals("102", teacherClass());
    }

    @Test
    public void showsTheChildAndItsParentAndChatsWithThem() {
        child(0);
        assertEquals("张小明", app.text("tv_stuInfo_name"));
        assertEquals("男", app.text("fm_stuInfo_sex"));
        assertEquals("张爸爸(爸爸)", app.text("fm_stuInfo_name"));
        assertEquals("13900000001", app.text("fm_stuInfo_phone"));

        app.click("stuInfo_rb_newmsg");
        app.next();
        assertTrue(app.current() instanceof ChitChatActivity);
        Intent i = app.current().getIntent();
        // The chat is addressed from the teacher 20001 to the child's parent 40001.
        assertEquals("40001", i.getStringExtra("toId"));
        assertEquals("20001", i.getStringExtra("fromId"));
    }

    @Test
    public void showsAChildWithoutParents() {
        // Clearing the first child's parents leaves the new-message button with nothing to start,
        // so next() reports "nothing was started" and the detail page stays open.
        serverData().getJSONArray("students").getJSONObject(0).getJSONArray("Parents").clear();
        child(0);
        assertEquals("张小明", app.text("tv_stuInfo_name"));
        assertEquals("男", app.text("fm_stuInfo_sex"));
        app.click("stuInfo_rb_newmsg");
        assertEquals("nothing was started", app.next());
        assertTrue(app.current() instanceof StudentInfoActivity);
    }

    @Test
    public void showsTheChildsHistoryTabs() {
        child(0);
        app.click("stuInfo_rb_oldmsg");
        app.next();
        assertTrue(app.current() instanceof StudentHistoryActivity);
        // 家园联系册: the book sent to the child; 精彩瞬间: the class's posts
        assertTrue(app.tree().contains("tv_stu_name \"张小明\""));
        app.click("精彩瞬间");
        assertTrue(app.tree().contains("tv_title \"国庆快乐\""));
        app.click("入园离园");
        // Only the check-in tab's text is awaited; the other two tabs are checked at once.
        assertTrue(app.await(() -> app.tree().contains("08:05")));
        assertTrue(app.tree().contains("2026 年 12 月 16 日"));
    }

    /** login → 旧班级秀 → the video post's detail → 下载 → 我的视频下载: play, then remove */
    @Test
    public void downloadsAClassShowVideoAndListsPlaysAndRemovesIt() {
        login();
        app.start(".classshow.ClassShowActivity");
        // Unwraps the pull-to-refresh view to reach its inner ListView and look through its
        // adapter items.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("pullListView")).getRefreshableView();
        // For the post whose content matches, selects it to bring it on screen, lets layout
        // settle, and clicks the comment icon in its visible row. Rows are indexed from the first
        // visible position because only visible children exist.
        for (int pos = 0; pos < list.getCount(); pos++) {
            Object o = list.getItemAtPosition(pos);
            if (o instanceof Activity && "小明在家唱歌".equals(((Activity) o).getActivityContent())) {
                list.setSelection(pos);
                app.settle();
                list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(com.rallevik.teacher.R.id.img_comment).performClick();
            }
        }
        app.next();
        assertTrue(app.current() instanceof ClassShowActivityDetial);
        while (!app.tree().contains("#download_iv")) app.scroll("pull_lv", true); // below the post
        app.click("download_iv");

        app.start(".download.DownloadListActivity");
        assertTrue(app.current() instanceof DownloadListActivity);
        assertEquals(1, app.rows("download_list"));
        assertEquals("小明在家唱歌", app.text("download_label"));
        assertTrue(app.await(() -> app.text("download_state").startsWith("已下载")));
        app.row("download_list", 0, false);
        // Tapping a finished download starts an ACTION_VIEW intent whose data path is the saved
        // file, and that file must be non-empty.
        Intent play = org.robolectric.Shadows.shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        File saved = new File(play.getData().getPath());
        assertTrue(saved.length() > 0);

        // A long press on the row followed by 删除 removes the entry and deletes its file.
        app.row("download_list", 0, true);
        app.click("删除");
        assertEquals(0, app.rows("download_list"));
        assertFalse(saved.exists());
    }

    /** 我的视频下载: removing the last download shows the no-data text */
    @Test
    public void removingTheLastDownloadShowsNoData() {
        login();
        // Queues a download directly through the logged-in person's DownloadManager, skipping the
        // class-show screens.
        com.rallevik.teacher.download.DownloadService.getDownloadManager(app.app(), com.rallevik.teacher.GlobleApplication.getInstance().personId)
                .addNewDownload("http://files.example/clip.mp4", "小明在家唱歌");
        app.start(".download.DownloadListActivity");
        assertEquals(1, app.rows("download_list"));
        assertFalse(app.find("noDataText").isShown());
        assertTrue(app.await(() -> app.text("download_state").startsWith("已下载")));

        app.row("download_list", 0, true);
        app.click("删除");
        assertEquals(0, app.rows("download_list"));
        assertTrue(app.find("noDataText").isShown());
        assertEquals("暂时没有数据哦", app.text("noDataText"));
    }

    /** 我的视频下载: two videos of one file name keep a file each, so removing one keeps the other */
    @Test
    public void twoVideosOfOneFileNameKeepAFileEach() {
        login();
        com.rallevik.teacher.download.DownloadManager downloads = com.rallevik.teacher.download.DownloadService
                .getDownloadManager(app.app(), com.rallevik.teacher.GlobleApplication.getInstance().personId);
        // Both URLs end in clip.mp4 but come from different directories, so each download must
        // keep a file of its own.
        downloads.addNewDownload("http://files.example/a/clip.mp4", "小明在家唱歌");
        downloads.addNewDownload("http://files.example/b/clip.mp4", "户外活动");
        app.start(".download.DownloadListActivity");
        assertEquals(2, app.rows("download_list"));
        // Polls until both downloads report SUCCESS before reading index 1's save path.
        assertTrue(app.await(() -> downloads.getDownloadInfo(0).getState() == com.lidroid.xutils.http.HttpHandler.State.SUCCESS
                && downloads.getDownloadInfo(1).getState() == com.lidroid.xutils.http.HttpHandler.State.SUCCESS));
        File kept = new File(downloads.getDownloadInfo(1).getFileSavePath());

        app.row("download_list", 0, true);
        app.click("删除");
        assertEquals(1, app.rows("download_list"));
        // Removing row 0 leaves the other video's file in place and non-empty.
        assertTrue(kept.length() > 0);

        app.row("download_list", 0, true);
        app.click("删除");
        assertEquals(0, app.rows("download_list"));
    }
}
