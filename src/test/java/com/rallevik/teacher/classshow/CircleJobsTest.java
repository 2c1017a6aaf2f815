/*
 * Tests the class circle feed opened from the home grid: post order and contents, paging by last
 * id, likes, comments and replies, deleting posts and comments, sending photo and video posts,
 * failed sends with retry and delete, picture zoom, video playback, sharing, the new-comment
 * banner and an author's own posts. Rows are found by post text through indexOf and post, which
 * scrolls the list so the row is laid out; shown and comments return only what is visible. reload
 * calls the activity's first-page request directly. The rule from keepSeed wraps every test, and
 * several tests add to or replace entries in serverData.
 */
package com.rallevik.teacher.classshow;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.classshow.circle.ClassActionDetailActivity;
import com.rallevik.teacher.classshow.circle.ClassActionHistoryActivity;
import com.rallevik.teacher.classshow.circle.ClassActionListActivity;
import com.rallevik.teacher.entity.action.ActionEntity;
import com.rallevik.teacher.entity.action.MaterialEntity;
import com.rallevik.host.MediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleJobsTest extends AppTestBase {
    @Rule
    public final ExternalResource seed = keepSeed();

    /** home → 班级圈 */
    private ClassActionListActivity feed() {
        login();
        app.row("mainMenuGv", 1, false);
        app.next();
        assertTrue(app.current() instanceof ClassActionListActivity);
        return (ClassActionListActivity) app.current();
    }

    private ListView list() {
        return ((PullToRefreshListView) app.find("pullListView")).getRefreshableView();
    }

    /** the feed's position of the post with that text, or -1 */
    private int indexOf(String content) {
        ListView lv = list();
        // The loop runs from the header count up to getCount, so the result is an adapter
        // position, not a data index.
        for (int pos = lv.getHeaderViewsCount(); pos < lv.getCount(); pos++) {
            if (content.equals(((ActionEntity) lv.getItemAtPosition(pos)).getContent())) return pos;
        }
        return -1;
    }

    /** the shown row of the post with that text, or null */
    private View post(String content) {
        ListView lv = list();
        int pos = indexOf(content);
        if (pos < 0) return null;
        // Selecting the position and settling puts the row on screen; its child index is the
        // position minus the first visible position.
        lv.setSelection(pos);
        app.settle();
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private static String shown(View row, int id) {
        TextView t = row.findViewById(id);
        // A hidden text view reads as "", so asserting "" covers both a hidden and a blank field.
        return t.isShown() ? t.getText().toString() : "";
    }

    /** the post's comment lines shown on the screen */
    private static String comments(View row) {
        android.view.ViewGroup g = row.findViewById(R.id.classCircleComVerticalLayout);
        StringBuilder sb = new StringBuilder();
        // Nothing is read when the comment layout is hidden; only children with a visible
        // rectangle are added, each followed by a newline, e.g. "张爸爸:真棒！\n".
        for (int i = 0; i < g.getChildCount() && g.isShown(); i++) {
            if (g.getChildAt(i).getGlobalVisibleRect(new android.graphics.Rect())) sb.append(((TextView) g.getChildAt(i)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** reads the first page again from the server, as a pull-down does */
    private void reload(ClassActionListActivity feed) {
        // Settling after the request lets the response reach the list before rows are read.
        feed.requestData(false, 2, "0", "10");
        app.settle();
    }

    /** the local post has its server id: the send went through */
    private boolean sent(String content) {
        int pos = indexOf(content);
        // A sent post is already in the list before the upload finishes; only a non-empty activity
        // id shows that the server accepted it.
        return pos >= 0 && !android.text.TextUtils.isEmpty(((ActionEntity) list().getItemAtPosition(pos)).getActivityId());
    }

    private MaterialEntity material(String content) {
        // The post must be in the list, because indexOf's -1 would not be a valid position here.
        return ((ActionEntity) list().getItemAtPosition(indexOf(content))).getMaterialArray().get(0);
    }

    private void option(View row, String item) {
        // Opens the row's option popup, settles, then clicks the named item in it.
        row.findViewById(R.id.classCircleOption).performClick();
        app.settle();
        app.click(item);
    }

    @Test
    public void feedShowsPostsNewestFirst() {
        feed();
        // Lower positions are nearer the top, so this order means newest first.
        assertTrue(indexOf("户外活动") < indexOf("小明在家唱歌") && indexOf("小明在家唱歌") < indexOf("今天做手工"));
        View own = post("今天做手工");
        assertEquals("李丽", shown(own, R.id.classCircleName));
        assertEquals("张爸爸", shown(own, R.id.classCircleZanText));
        assertEquals("张爸爸:真棒！\n", comments(own));
        // The delete button shows on the user's own post but not on another author's, and the
        // video post shows its play button.
        assertTrue(own.findViewById(R.id.classCircleDelete).isShown());
        View other = post("户外活动");
        assertTrue(!other.findViewById(R.id.classCircleDelete).isShown());
        assertTrue(post("小明在家唱歌").findViewById(R.id.classCirclePlayBtn).isShown());
    }

    @Test
    public void feedPagesByLastId() {
        // Adds 10 posts to class 101 so there is more than one page; all counts every class-101
        // post on the server.
        for (int i = 0; i < 10; i++) {
            serverData().getJSONArray("posts").add(com.alibaba.fastjson.JSON.parseObject("{activityId:'" + (100 + i) + "',personId:'20002',"
                    + "personType:'2',orgId:'1',classId:'101',stupersonId:'',content:'第" + i + "条',createDate:'2026-12-17 10:00:00',"
                    + "materials:[],praises:[],reviews:[],candies:[]}"));
        }
        long all = serverData().getJSONArray("posts").stream().filter(p -> "101".equals(((com.alibaba.fastjson.JSONObject) p).getString("classId"))).count();
        feed();
        assertEquals(10, app.rows("pullListView"));
        app.pull("pullListView", true);
        // After one pull-up every class-101 post is listed, and the id set has the same size, so
        // no post repeats across the pages.
        assertEquals(all, app.rows("pullListView"));
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int pos = list().getHeaderViewsCount(); pos < list().getCount(); pos++) ids.add(((ActionEntity) list().getItemAtPosition(pos)).getActivityId());
        assertEquals(all, ids.size());
    }

    @Test
    public void likeAndUnlikeAPost() {
        ClassActionListActivity feed = feed();
        // The first like shows the user's name at once and after reload; a second tap takes the
        // like back, and reload shows no likes.
        option(post("小明在家唱歌"), "classActionZan");
        assertTrue(shown(post("小明在家唱歌"), R.id.classCircleZanText).startsWith("李丽"));
        reload(feed);
        assertEquals("李丽", shown(post("小明在家唱歌"), R.id.classCircleZanText));
        option(post("小明在家唱歌"), "classActionZan");
        reload(feed);
        assertEquals("", shown(post("小明在家唱歌"), R.id.classCircleZanText));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows as tall as on a phone, so scrolling reuses them
    public void reusedRowShowsNoOtherPostsComments() {
        feed();
        // After two scrolls down and three up, rows have been reused; the liked post must then
        // show no comment lines.
        for (boolean down : new boolean[] {true, true, false, false, false}) app.scroll("pullListView", down);
        option(post("国庆快乐"), "classActionZan");
        assertEquals("", comments(post("国庆快乐")));
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        ClassActionListActivity feed = feed();
        option(post("小明在家唱歌"), "classActionCommentLayout");
        // Sending with an empty field is refused with a toast before any text is typed.
        app.click("actionListSend");
        assertEquals("评论不能为空", app.toast());
        app.type("actionListEdit", "唱得真好");
        app.click("actionListSend");
        assertTrue(comments(post("小明在家唱歌")).endsWith(":唱得真好\n"));
        reload(feed);
        View row = post("小明在家唱歌");
        assertEquals("李丽:唱得真好\n", comments(row));
        ((android.view.ViewGroup) row.findViewById(R.id.classCircleComVerticalLayout)).getChildAt(0).performClick();
        // Tapping the user's own comment line offers 删除评论; after reload the post has no comments
        // left.
        app.settle();
        app.click("删除评论");
        reload(feed);
        assertEquals("", comments(post("小明在家唱歌")));
    }

    @Test
    public void deleteOwnPost() {
        ClassActionListActivity feed = feed();
        // Deletion asks for confirmation; after 删除 the post leaves the list at once and is still
        // gone after reload.
        post("国庆快乐").findViewById(R.id.classCircleDelete).performClick();
        app.settle();
        app.click("删除");
        assertEquals("删除班级圈成功", app.toast());
        assertNull(post("国庆快乐"));
        reload(feed);
        assertNull(post("国庆快乐"));
    }

    @Test
    public void postPhotos() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ClassActionListActivity feed = feed();
        sendPhoto("春游照片");
        // Waits until the post is listed and carries its server id.
        assertTrue(app.await(() -> post("春游照片") != null && sent("春游照片")));
        com.alibaba.fastjson.JSONArray posts = serverData().getJSONArray("posts");
        // The last server post's classId lists both chosen classes, joined by a comma.
        assertEquals("101,102", posts.getJSONObject(posts.size() - 1).getString("classId"));
        reload(feed); // sent to 大一班 and 中二班, it stays in 大一班's feed
        // The stored picture address starts with QiNiuUtil.IMAGE_PRE_URL.
        assertTrue(material("春游照片").getMaterialUrl().startsWith(QiNiuUtil.IMAGE_PRE_URL));
    }

    /** camera → 照片 → the first picture → text → 中二班 too → send */
    private void sendPhoto(String text) {
        app.click("iv_title_rigthbtn");
        app.click("照片");
        app.next();
        // Confirming before any picture is chosen is refused with a toast; picButton then chooses
        // one.
        app.click("titleRigthBtn");
        assertEquals("你还没有选择图片", app.toast());
        app.click("picButton");
        app.click("titleRigthBtn");
        app.next();
        assertTrue(app.current() instanceof ClassCircleSendActivity);
        app.type("classcircle_send_content", text);
        app.row("classcircle_send_listview", 2, false);
        app.click("title_tv_rigth");
    }

    /** 谁可以看: every class, then each class off: no class is chosen, so nothing is sent */
    @Test
    public void noClassChosenSendsNothing() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        feed();
        int posts = serverData().getJSONArray("posts").size();
        app.click("iv_title_rigthbtn");
        app.click("照片");
        app.next();
        app.click("picButton");
        app.click("titleRigthBtn");
        app.next();
        app.type("classcircle_send_content", "没有班级");
        app.row("classcircle_send_listview", 0, false);
        app.row("classcircle_send_listview", 1, false);
        app.row("classcircle_send_listview", 2, false);
        app.click("title_tv_rigth");
        // The send screen stays open and is not finishing, and the number of server posts is
        // unchanged.
        assertTrue(app.current() instanceof ClassCircleSendActivity && !app.current().isFinishing());
        assertEquals(posts, serverData().getJSONArray("posts").size());
    }

    @Test
    public void failedSendStaysWithRetryAndDelete() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ClassActionListActivity feed = feed();
        // Replacing the posts array with a string makes the server fail the send; the old array is
        // kept to put back later.
        Object posts = serverData().put("posts", "server fault");
        sendPhoto("上传失败");
        // A failed post stays in the feed with the retry text and can still be deleted.
        assertTrue(app.await(() -> "发送失败，点击以重新发送！".equals(shown(post("上传失败"), R.id.errorview_state))));
        post("上传失败").findViewById(R.id.classCircleDelete).performClick();
        app.settle();
        app.click("删除");
        assertNull(post("上传失败"));

        sendPhoto("重新发送");
        assertTrue(app.await(() -> "发送失败，点击以重新发送！".equals(shown(post("重新发送"), R.id.errorview_state))));
        // Puts the posts back before reopening the feed, so the retry can reach the server.
        serverData().put("posts", posts);
        app.back();
        app.row("mainMenuGv", 1, false);
        app.next();
        feed = (ClassActionListActivity) app.current();
        // After reopening, the failed post is still the first row, at the header count, and keeps
        // its retry text; tapping its error layout sends it again.
        assertEquals(list().getHeaderViewsCount(), indexOf("重新发送"));
        assertEquals("发送失败，点击以重新发送！", shown(post("重新发送"), R.id.errorview_state));
        post("重新发送").findViewById(R.id.action_list_error_layout).performClick();
        assertEquals("该班级圈已重新发送...", app.toast());
        assertTrue(app.await(() -> sent("重新发送")));
        reload(feed);
        // The deleted failed post never reached the server, while the resent one did.
        assertNull(post("上传失败"));
        assertTrue(post("重新发送") != null);
    }

    @Test
    public void postShortVideo() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ClassActionListActivity feed = feed();
        app.click("iv_title_rigthbtn");
        app.click("小视频");
        app.next();
        app.click("picButton");
        app.click("titleRigthBtn");
        app.next();
        assertTrue(app.current() instanceof ClassCircleSendActivity);
        app.type("classcircle_send_content", "做操视频");
        app.click("title_tv_rigth");
        assertTrue(app.await(() -> post("做操视频") != null && sent("做操视频")));
        reload(feed);
        MaterialEntity video = material("做操视频");
        // Material type "3" and the VIDEO_PRE_URL prefix mark the uploaded video.
        assertEquals("3", video.getMaterialType());
        assertTrue(video.getMaterialUrl().startsWith(QiNiuUtil.VIDEO_PRE_URL));
        post("做操视频").findViewById(R.id.classCirclePlayBtn).performClick(); // plays from the published address
        assertTrue(app.await(() -> ((android.view.ViewGroup) post("做操视频").findViewById(R.id.classCircleVideoLayout)).getChildCount() == 1));
    }

    @Test
    public void picturesZoomAndVideoPlays() {
        feed();
        // Tapping the first picture shows the zoom pager; back hides it and stays in the feed.
        post("户外活动").findViewById(R.id.pic01).performClick();
        app.settle();
        assertTrue(app.find("viewPagerLayout").isShown());
        app.back();
        assertTrue(!app.find("viewPagerLayout").isShown());
        View row = post("小明在家唱歌");
        row.findViewById(R.id.classCirclePlayBtn).performClick();
        // Playing adds one child to the video layout; tapping that layout hides the list and shows
        // videoView.
        assertTrue(app.await(() -> ((android.view.ViewGroup) post("小明在家唱歌").findViewById(R.id.classCircleVideoLayout)).getChildCount() == 1));
        post("小明在家唱歌").findViewById(R.id.classCircleVideoLayout).performClick(); // the playing video, full screen
        app.settle();
        assertTrue(app.find("videoView").isShown() && !app.find("pullListView").isShown());
    }

    @Test
    public void sharePostThroughTheSystem() {
        feed();
        // The share option hides classActionSweetLayout and starts a system chooser whose wrapped
        // send intent has text ending with the share page for post id 44.
        option(post("户外活动"), "classActionShareLayout");
        assertTrue(!app.find("classActionSweetLayout").isShown());
        Intent chooser = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share.html?id=44"));
    }

    @Test
    public void newCommentsOpenDetailAndReply() {
        ClassActionListActivity feed = feed();
        // The banner counts two new comments; it opens their list, and row 0 opens the post's
        // detail.
        assertEquals("2条新消息，点击查看", app.text("rl_newcomment"));
        app.click("rl_newcomment");
        app.next();
        assertEquals(2, app.rows("lv_newCommentList"));
        assertEquals("真棒！", app.text("actionNewsContext"));
        app.row("lv_newCommentList", 0, false);
        app.next();
        assertTrue(app.current() instanceof ClassActionDetailActivity);
        // Tapping the comment line by its text starts a reply to that author; after reload the
        // reply is the second line and the banner is hidden.
        app.click("张爸爸:真棒！");
        app.type("actionListEdit", "谢谢");
        app.click("actionListSend");
        app.back();
        app.back();
        reload(feed);
        assertEquals("张爸爸:真棒！\n李丽回复张爸爸:谢谢\n", comments(post("今天做手工")));
        assertTrue(!app.find("rl_newcomment").isShown());
    }

    @Test
    public void authorHeadOpensTheirPosts() {
        feed();
        // The other author's head opens a history with 1 post; the user's own head lists only
        // posts whose person id is 20001.
        post("小明在家唱歌").findViewById(R.id.classCircleHead).performClick();
        app.next();
        assertTrue(app.current() instanceof ClassActionHistoryActivity);
        assertEquals(1, app.rows("pullListView"));
        app.back();
        post("今天做手工").findViewById(R.id.classCircleHead).performClick();
        app.next();
        ListView lv = list();
        assertTrue(post("今天做手工") != null && post("户外活动") == null);
        for (int pos = lv.getHeaderViewsCount(); pos < lv.getCount(); pos++) {
            assertEquals("20001", ((ActionEntity) lv.getItemAtPosition(pos)).getPersonId());
        }
    }
}
