package com.rallevik.teacher.classshow;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.R;
import com.rallevik.teacher.classshow.circle.ClassActionListActivity;
import com.rallevik.teacher.entity.action.ActionEntity;

import com.rallevik.host.MediaProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CircleJobsTest extends AppTestBase {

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

    /** the shown row of the post with that text, or null */
    private View post(String content) {
        ListView lv = list();
        for (int pos = lv.getHeaderViewsCount(); pos < lv.getCount(); pos++) {
            if (content.equals(((ActionEntity) lv.getItemAtPosition(pos)).getContent())) {
                lv.setSelection(pos);
                app.settle();
                return lv.getChildAt(pos - lv.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private static String shown(View row, int id) {
        TextView t = row.findViewById(id);
        return t.isShown() ? t.getText().toString() : "";
    }

    /** the post's comment lines */
    private static String comments(View row) {
        android.view.ViewGroup g = row.findViewById(R.id.classCircleComVerticalLayout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getChildCount() && g.isShown(); i++) sb.append(((TextView) g.getChildAt(i)).getText()).append('\n');
        return sb.toString();
    }

    /** reads the first page again from the server, as a pull-down does */
    private void reload(ClassActionListActivity feed) {
        feed.requestData(false, 2, "0", "10");
        app.settle();
    }

    private void option(View row, String item) {
        row.findViewById(R.id.classCircleOption).performClick();
        app.settle();
        app.click(item);
    }

    @Test
    public void feedShowsPostsNewestFirst() {
        feed();
        ListView lv = list();
        assertEquals("国庆快乐", ((ActionEntity) lv.getItemAtPosition(lv.getHeaderViewsCount())).getContent());
        assertEquals("户外活动", ((ActionEntity) lv.getItemAtPosition(lv.getHeaderViewsCount() + 1)).getContent());
        View own = post("今天做手工");
        assertEquals("李老师", shown(own, R.id.classCircleName));
        assertEquals("张爸爸", shown(own, R.id.classCircleZanText));
        assertEquals("张爸爸:真棒！\n", comments(own));
        assertTrue(own.findViewById(R.id.classCircleDelete).isShown());
        View other = post("户外活动");
        assertTrue(!other.findViewById(R.id.classCircleDelete).isShown());
        assertTrue(post("小明在家唱歌").findViewById(R.id.classCirclePlayBtn).isShown());
    }

    @Test
    public void likeAndUnlikeAPost() {
        ClassActionListActivity feed = feed();
        option(post("小明在家唱歌"), "classActionZan");
        assertTrue(shown(post("小明在家唱歌"), R.id.classCircleZanText).startsWith("李老师"));
        reload(feed);
        assertEquals("李老师", shown(post("小明在家唱歌"), R.id.classCircleZanText));
        option(post("小明在家唱歌"), "classActionZan");
        reload(feed);
        assertEquals("", shown(post("小明在家唱歌"), R.id.classCircleZanText));
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        ClassActionListActivity feed = feed();
        option(post("小明在家唱歌"), "classActionCommentLayout");
        app.click("actionListSend");
        assertEquals("评论不能为空", app.toast());
        app.type("actionListEdit", "唱得真好");
        app.click("actionListSend");
        assertTrue(comments(post("小明在家唱歌")).endsWith(":唱得真好\n"));
        reload(feed);
        View row = post("小明在家唱歌");
        assertEquals("李老师:唱得真好\n", comments(row));
        ((android.view.ViewGroup) row.findViewById(R.id.classCircleComVerticalLayout)).getChildAt(0).performClick();
        app.settle();
        app.click("删除评论");
        reload(feed);
        assertEquals("", comments(post("小明在家唱歌")));
    }

    @Test
    public void deleteOwnPost() {
        ClassActionListActivity feed = feed();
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
        feed();
        app.click("iv_title_rigthbtn");
        app.click("照片");
        app.next();
        app.click("picButton");
        app.click("titleRigthBtn");
        app.next();
        assertTrue(app.current() instanceof ClassCircleSendActivity);
        app.type("classcircle_send_content", "春游照片");
        app.click("title_tv_rigth");
        assertTrue(app.await(() -> post("春游照片") != null));
    }
}
