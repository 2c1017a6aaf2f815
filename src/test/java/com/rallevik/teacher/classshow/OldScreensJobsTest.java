package com.rallevik.teacher.classshow;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 旧版班级秀及其旁边的屏幕（没有菜单打开，由宿主的 start 打开） */
public class OldScreensJobsTest extends AppTestBase {
    @Rule
    public final ExternalResource seed = keepSeed();

    private static JSONObject post(String id) {
        for (Object o : serverData().getJSONArray("posts")) {
            if (id.equals(((JSONObject) o).getString("activityId"))) return (JSONObject) o;
        }
        return null;
    }

    /** the shown row of the post with that text in the showing list, or null */
    private View row(String content) {
        ListView lv = ((PullToRefreshListView) app.find("pullListView")).getRefreshableView();
        for (int pos = 0; pos < lv.getCount(); pos++) {
            Object o = lv.getItemAtPosition(pos);
            if (o instanceof Activity && content.equals(((Activity) o).getActivityContent())) {
                lv.setSelection(pos);
                app.settle();
                return lv.getChildAt(pos - lv.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** login → 旧班级秀 */
    private void classShow() {
        login();
        app.start(".classshow.ClassShowActivity");
        assertTrue(app.current() instanceof ClassShowActivity);
    }

    @Test
    public void listsThePostsByTabAndCountsNewComments() {
        classShow();
        assertEquals("王园长", ((TextView) row("户外活动").findViewById(R.id.tv_name)).getText().toString()); // 老师 after a teacher's name only
        assertEquals("李丽老师", ((TextView) row("今天做手工").findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1条新评论，点击查看", app.text("rl_newcomment"));
        app.click("我的");
        assertNull(row("户外活动")); // 王园长's post
        assertTrue(row("今天做手工") != null);
    }

    /** outside edit mode a row shows neither its option layer (通过 不通过 屏蔽 删除) nor its 选择 box */
    @Test
    public void rowsShowNoOptionsOrSelectBoxOutsideEditMode() {
        classShow();
        assertFalse(showsOptionsOrSelectBox(row("户外活动")));
        app.click("我的");
        assertFalse(showsOptionsOrSelectBox(row("今天做手工")));
    }

    private static boolean showsOptionsOrSelectBox(View row) {
        for (int id : new int[] {R.id.tv_pass, R.id.tv_notPass, R.id.tv_shield, R.id.tv_delete, R.id.cb_classshow_select}) {
            if (row.findViewById(id).isShown()) return true;
        }
        return false;
    }

    @Test
    public void auditPassesAPendingPost() {
        serverData().getJSONObject("modules").put("0007", "1");
        post("44").put("state", "2");
        post("41").put("state", "3"); // 未通过
        post("46").put("state", "4"); // 已屏蔽
        classShow();
        app.click("title_ll_middle");
        app.click("classshow_Audit");
        assertTrue(app.tree().contains("未通过"));
        app.click("已发布");
        assertTrue(row("小明在家唱歌") != null);
        assertTrue(row("户外活动") == null && row("今天做手工") == null && row("国庆快乐") == null); // pending, rejected, shielded
        app.click("待审核");
        assertTrue(row("户外活动") != null);
        app.click("fl_right_notifytheannouncement"); // 编辑
        row("户外活动").findViewById(R.id.cb_classshow_select).performClick();
        ((View) app.find("cb_selecte_all").getParent()).findViewById(R.id.tv_pass).performClick(); // the bar's, not the row's
        app.settle();
        app.click("rightBtn");
        assertTrue(app.toast().contains("通过成功"));
        assertEquals("1", post("44").getString("state"));
    }

    /** a class without posts: 暂时没有数据哦 is padded by the list header's height */
    @Test
    public void anEmptyListPadsItsNoDataByTheHeader() {
        serverData().getJSONArray("posts").clear();
        classShow();
        assertTrue(app.tree().contains("暂时没有数据哦"));
        View header = (View) app.find("head_name_tv").getParent();
        assertTrue(header.getHeight() > 0);
        assertEquals(header.getHeight(), app.find("loadingLayout").getPaddingTop());
    }

    /** 待审核: passing one of two pending posts takes that post off the list, not the other */
    @Test
    public void auditPassTakesThePassedPostOffTheList() {
        serverData().getJSONObject("modules").put("0007", "1");
        post("44").put("state", "2");
        post("41").put("state", "2");
        classShow();
        app.click("title_ll_middle");
        app.click("classshow_Audit");
        app.click("待审核");
        View outdoor = row("户外活动");
        assertTrue(row("今天做手工") != null); // the other post's row, shown last
        outdoor.findViewById(R.id.tv_pass).performClick(); // the row's own 通过
        app.settle();
        app.click("rightBtn");
        assertTrue(app.toast().contains("通过成功"));
        assertNull(row("户外活动"));
        assertTrue(row("今天做手工") != null);
    }

    /** 审核 → 已发布, pulled down: only the post newer than the top one comes, on top */
    @Test
    public void pullDownAddsOnlyTheNewerPost() {
        serverData().getJSONObject("modules").put("0007", "1");
        classShow();
        app.click("title_ll_middle");
        app.click("classshow_Audit");
        app.click("已发布");
        int shown = app.rows("pullListView");
        JSONObject newer = com.alibaba.fastjson.JSON.parseObject(post("43").toJSONString());
        newer.put("activityId", "50");
        newer.put("content", "新的动态");
        serverData().getJSONArray("posts").add(newer);
        app.pull("pullListView", false);
        assertEquals(shown + 1, app.rows("pullListView"));
        ListView lv = ((PullToRefreshListView) app.find("pullListView")).getRefreshableView();
        assertEquals("新的动态", ((Activity) lv.getItemAtPosition(lv.getHeaderViewsCount())).getActivityContent());
    }

    /** 旧班级秀 → a post's detail */
    private void detail(String content) {
        classShow();
        row(content).findViewById(R.id.img_comment).performClick();
        app.next();
        assertTrue(app.current() instanceof ClassShowActivityDetial);
    }

    private static boolean hasReview(JSONObject post, String text) {
        return post.getJSONArray("reviews").stream().anyMatch(r -> text.equals(((JSONObject) r).getString("reviewContent")));
    }

    @Test
    public void likesCommentsAndDeletesTheComment() {
        detail("今天做手工");
        while (!app.tree().contains("#praise_rl")) app.scroll("pull_lv", true); // below the post
        app.click("praise_rl");
        assertTrue(post("41").getJSONArray("praises").contains("20001"));
        assertEquals("2", app.text("praise_tv"));

        app.type("classshow_details_comment_et", "拍得真好");
        app.click("classshow_details_send_btn");
        assertTrue(hasReview(post("41"), "拍得真好"));
        assertEquals("评论成功", app.toast());
        while (!app.tree().contains("拍得真好")) app.scroll("pull_lv", true);
        app.row("pull_lv", post("41").getJSONArray("reviews").size() - 1, false);
        app.click("list_pop_care"); // 删除 on the comment just sent: the list shows it
        assertTrue(!hasReview(post("41"), "拍得真好"));
    }

    /** a post without pictures shares from its detail through the system */
    @Test
    public void sharesAPostWithoutPictures() {
        post("43").put("materials", new JSONArray());
        detail("小明在家唱歌");
        app.find("share_iv").performClick();
        app.settle();
        assertEquals(android.content.Intent.ACTION_CHOOSER, org.robolectric.Shadows.shadowOf(app.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void opensPraiseListChildrenAndCandies() {
        detail("今天做手工");
        android.view.ViewGroup praises = (android.view.ViewGroup) app.find("praise_list");
        praises.getChildAt(praises.getChildCount() - 1).performClick(); // 更多
        app.next();
        assertTrue(app.current() instanceof PraiseListActivity);
        assertEquals("张爸爸", app.text("praise_item_name"));
        app.back();
        app.click("rl_baby_count");
        app.next();
        assertTrue(app.current() instanceof ClassShowDetailBabyCountActivity);
        assertTrue(app.tree().contains("张小明"));
        app.back();
        app.click("rl_classcircle_item_sweet");
        app.next();
        assertTrue(app.current() instanceof com.rallevik.teacher.sweethouse.TangfenListActivity);
        assertEquals("+1", app.text("tv_change_tangfen_count"));
    }

    @Test
    public void deletesAPost() {
        detail("小明在家唱歌");
        app.click("left_buttom");
        app.click("rightBtn");
        assertNull(post("43"));
    }

    @Test
    public void showsTheNewComments() {
        classShow();
        app.click("rl_newcomment");
        app.next();
        assertTrue(app.current() instanceof NewCommentActivity);
        assertEquals("真棒！", app.text("tv_content"));
    }

    /** login → 精彩瞬间: pick a device photo, a tag and a child, send; the post shows in the old class show */
    @Test
    public void sendsAHighlightPhotoToAChild() {
        org.robolectric.Robolectric.setupContentProvider(com.rallevik.host.MediaProvider.class, "media");
        login();
        app.start(".excitingmoment.SelectPhoneVideoActivity");
        app.click("check");
        app.click("base_txt_right");
        app.next();
        assertTrue(app.current() instanceof com.rallevik.teacher.excitingmoment.SendPhotoActivity);
        app.click("tag");
        assertFalse(app.tree().contains("安全")); // 王园长's tag
        app.click("手工");
        app.type("content", "做手工的照片");
        app.click("text_right");
        assertTrue(app.tree().contains("请选择宝宝！")); // no child chosen: nothing is sent
        app.click("button1");
        app.click("select_child");
        app.next();
        app.click("ex_select_all");
        app.click("ex_complete");
        assertTrue(app.text("select_child").contains("已选2位宝宝"));
        JSONObject sent = sendsOnePost("text_right");
        assertEquals(2, sent.getJSONArray("stuIds").size());
        assertEquals(1, sent.getJSONArray("materials").size());
        app.start(".classshow.ClassShowActivity");
        assertTrue(row("做手工的照片") != null);
    }

    /** sends with that button and confirms; the server then holds one more post, which this returns */
    private JSONObject sendsOnePost(String button) {
        int before = serverData().getJSONArray("posts").size();
        app.click(button);
        app.click("确定");
        assertTrue(app.await(() -> serverData().getJSONArray("posts").size() == before + 1));
        return serverData().getJSONArray("posts").getJSONObject(before);
    }

    /** on a send or archive screen: the tag 手工, the note, and every child */
    private void tagNoteAndChildren(String note) {
        app.click("tag");
        app.click("手工");
        app.type("content", note);
        app.click("select_child");
        app.next();
        app.click("ex_select_all");
        app.click("ex_complete");
    }

    /** the newest archive the server holds (an empty one before any) */
    private static JSONObject lastArchive() {
        JSONArray archives = serverData().getJSONArray("archives");
        return archives == null ? new JSONObject() : archives.getJSONObject(archives.size() - 1);
    }

    /** 归档视频: the video its extras name, a tag, a note and a child; the server holds the archive */
    @Test
    public void archivesAVideoToAChild() {
        String clip = new java.io.File("stubs/media/clip.mp4").getAbsolutePath();
        org.robolectric.Robolectric.setupContentProvider(com.rallevik.host.MediaProvider.class, "media");
        login();
        app.start(".excitingmoment.ArchivingVideo", "videoUri=" + clip, "previewUri=" + new java.io.File("stubs/media/photo1.png").getAbsolutePath());
        tagNoteAndChildren("唱歌视频");
        assertEquals("时长：00:00:01", app.text("tv_longtime_a"));
        app.click("bt_send");
        app.click("确定");
        assertTrue(app.await(() -> "唱歌视频".equals(lastArchive().getString("Remarks"))));
        assertEquals(2, lastArchive().getJSONArray("StuIds").size());
        assertEquals(1, lastArchive().getJSONArray("MaterialIds").size());
    }

    /** 长按录制 → 使用视频: the recorded clip, a tag and a child; sent as the highlights are */
    @Test
    public void publishesARecordedVideo() {
        login();
        app.start(".camera.TakeRadioActivity");
        app.hold("btn_enterlong", 3);
        app.click("btn_use_radio");
        app.next();
        assertEquals("时长：3′′", app.text("tv_longtime"));
        tagNoteAndChildren("录的视频");
        sendsOnePost("bt_send");
    }

    /** 归档照片: the photos the camera and picker share, a tag, a note and a child; the server holds the archive */
    @Test
    public void archivesPhotosToAChild() {
        login();
        com.rallevik.teacher.camera.TakeRadioActivity.picUrls.clear();
        com.rallevik.teacher.camera.TakeRadioActivity.picUrls.add(new java.io.File("stubs/media/photo1.png").getAbsolutePath());
        app.start(".excitingmoment.ArchivingPhoto");
        assertEquals(2, app.rows("grid_view")); // the photo and the add button
        tagNoteAndChildren("手工照片");
        app.click("bt_send");
        app.click("确定");
        assertTrue(app.await(() -> "手工照片".equals(lastArchive().getString("Remarks"))));
        assertEquals(1, lastArchive().getJSONArray("MaterialIds").size());
    }

    /** 选择图片 → 预览: the chosen photo is shown, and 完成 closes the preview */
    @Test
    public void previewsTheChosenPictures() {
        org.robolectric.Robolectric.setupContentProvider(com.rallevik.host.MediaProvider.class, "media");
        login();
        app.start(".bean.takepic.PictureSelectActivity");
        app.click("picButton");
        app.click("titleRigthBtn");
        app.next();
        assertTrue(app.current() instanceof com.rallevik.teacher.bean.takepic.PicTakeLookActivity);
        assertEquals("1/1", app.text("titleText"));
        app.click("doFinish");
        assertTrue(!(app.current() instanceof com.rallevik.teacher.bean.takepic.PicTakeLookActivity));
    }

    @Test
    public void listsTheOldPostList() {
        login();
        app.start(".classshow.ClassShowListActivity");
        assertTrue(row("今天做手工") != null);
    }

    /** 精彩瞬间 → 视频: preview a device video (played outside the app), pick it, play it, a tag and a child, send */
    @Test
    public void sendsAHighlightVideo() {
        org.robolectric.Robolectric.setupContentProvider(com.rallevik.host.MediaProvider.class, "media");
        login();
        app.start(".excitingmoment.VideoPreShowActivity", "videoUri=" + new java.io.File("stubs/media/clip.mp4").getAbsolutePath());
        app.click("video_upper");
        assertTrue(app.next().contains("video/*"));
        chooseAVideo();
        app.click("vd_play_photo"); // Vitamio's player plays it, its bar offering 暂停
        app.next();
        assertTrue(app.find("暂停").isShown());
        app.back();
        tagNoteAndChildren("户外的视频");
        sendsOnePost("rightLayout");
    }

    /** 精彩瞬间 → 视频: picks the device's video for the send screen */
    private void chooseAVideo() {
        app.start(".excitingmoment.SelectPhoneVideoActivity");
        app.click("视频");
        app.find("lv_exc_video_home").findViewById(R.id.check).performClick();
        app.click("base_txt_right");
        app.next();
        assertTrue(app.current() instanceof com.rallevik.teacher.excitingmoment.SendVideoActivity);
    }

    /** 精彩瞬间 → 视频 → 删除: the preview box (picture, 删除, 播放) goes with the video, and 添加 takes its place */
    @Test
    public void deletesTheChosenHighlightVideo() {
        org.robolectric.Robolectric.setupContentProvider(com.rallevik.host.MediaProvider.class, "media");
        login();
        chooseAVideo();
        app.click("vd_exc_delete");
        assertFalse(app.find("vd_play_photo").isShown()); // it would play no video
        assertFalse(app.find("vd_exc_delete").isShown());
        app.click("vd_defalse_add"); // 添加 picks another video, closing this screen
        assertTrue(app.next().contains("SelectVideoActivity"));
    }

    /** 拍照 → 预览 → 使用: the picture joins the grid and is sent */
    @Test
    public void publishesACameraPicture() throws Exception {
        login();
        app.start(".camera.UsePictureActivity");
        app.row("grid_view", 0, false); // the add tile opens the camera
        app.answer(new java.io.File("stubs/media/photo1.png"));
        app.next();
        app.click("titleRigthBtn"); // 使用
        assertEquals(2, app.rows("grid_view"));
        tagNoteAndChildren("拍的照片");
        sendsOnePost("bt_send");
    }

    /** 精彩瞬间 → the device's first photo: its preview counts 1 of 2 */
    private void previewTheFirstDevicePhoto() {
        org.robolectric.Robolectric.setupContentProvider(com.rallevik.host.MediaProvider.class, "media");
        login();
        app.start(".excitingmoment.SelectPhoneVideoActivity");
        app.row("list_view", 0, false);
        app.next();
        assertEquals("1/2", app.text("count"));
    }

    /** 精彩瞬间 → a photo's preview → 删除: the counter drops to the photos left */
    @Test
    public void deletesAPreviewedPhoto() throws Exception {
        java.nio.file.Path media = java.nio.file.Files.createTempDirectory("media");
        for (String name : new String[] {"photo1.png", "photo2.png"}) {
            java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/media", name), media.resolve(name));
        }
        System.setProperty("host.media", media.toString());
        try {
            previewTheFirstDevicePhoto();
            app.click("bt_delete");
            app.click("确定");
            assertEquals("1/1", app.text("count"));
        } finally {
            System.clearProperty("host.media");
        }
    }

    /** viewers: a device photo in the highlights picker, an image by its address, the device's documents */
    @Test
    public void showsPhotosImagesAndDocuments() {
        previewTheFirstDevicePhoto();
        app.start(".ImagesDetailActivity", "INTENT_IMAGE_URL_TAG=file://" + new java.io.File("stubs/media/photo2.png").getAbsolutePath());
        assertEquals(View.INVISIBLE, app.find("progressBar").getVisibility()); // loaded (a failure hides it)
        app.start(".homework.DocFileActivity");
        app.row("listView_doc", 0, false);
        assertEquals("notes.txt", app.text("tv_name"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.io.File("stubs/media/notes.txt").lastModified()), app.text("tv_date"));
    }
}
