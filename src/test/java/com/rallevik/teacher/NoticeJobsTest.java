/*
 * Drives the notice screens from the home grid against the local server: listing and paging
 * notices, opening a notice or an event page, publishing with a picture, refusing empty fields,
 * saving drafts, editing rejected notices, deleting drafts, and the kindergarten news list. Each
 * action is checked on screen and also on the server side, through NoticeService.getNotice for the
 * logged-in person. items and rowOf read rows from the list adapter past its header views, and
 * listed polls until a row with a given title appears. Tests that change serverData put it back in
 * a finally block.
 */
package com.rallevik.teacher;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.host.MediaProvider;
import com.rallevik.teacher.activity.base.WebViewActivity;
import com.rallevik.teacher.classshow.OrgActionListActivity;
import com.rallevik.teacher.commun.NoticeDetailsActivity;
import com.rallevik.teacher.commun.NoticeMyRelease;
import com.rallevik.teacher.commun.NoticeRepliedDetailsActivity;
import com.rallevik.teacher.commun.NoticeSelectStudentActivity;
import com.rallevik.teacher.commun.NotifySelectImageActivity;
import com.rallevik.teacher.commun.NotifyTheAnnouncementActivity;
import com.rallevik.teacher.commun.SelectImageActivity;
import com.rallevik.teacher.newbeans.Item;
import com.rallevik.teacher.service.NoticeService;
import com.rallevik.teacher.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 通知公告、我的发布与幼儿园动态，从首页进入，对着本地服务 */
public class NoticeJobsTest extends AppTestBase {

    @Before
    public void mediaStore() {
        // Registers MediaProvider under the "media" authority before each test, so that screens
        // picking images have a media store to query.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** 首页 → 通知公告，等到列表有数据 */
    private void openNotices() {
        openNotices(USER);
    }

    private void openNotices(String user) {
        // Item 4 of the home grid opens the notices; the await passes once the first page has at
        // least one row.
        login(user);
        app.row("mainMenuGv", 4, false);
        app.next();
        assertTrue(app.current() instanceof NoticeActivity);
        assertTrue(app.await(() -> app.rows("pullListView") > 0));
    }

    /** 服务器上当前老师的通知（FilterType 2 全部、4 已发布、5 未发布） */
    private List<Item> server(String filter) {
        // Asks for page 1 with up to 100 items for the current person, type "2", with the filter
        // passed in; tests look up titles in this result.
        return NoticeService.getNotice(GlobleApplication.getInstance().getPersonId(), "2", filter, "100", "1", "").getItems();
    }

    private Item onServer(String filter, String title) {
        for (Item i : server(filter)) if (title.equals(i.getTitle())) return i;
        return null;
    }

    /** 列表中各行的数据 */
    private List<Object> items(String listId) {
        ListView lv = ((PullToRefreshListView) app.find(listId)).getRefreshableView();
        List<Object> out = new ArrayList<>();
        // Adapter positions start after the list's header views, so data row i is read at i plus
        // the header count.
        for (int i = 0; i < app.rows(listId); i++) out.add(lv.getAdapter().getItem(i + lv.getHeaderViewsCount()));
        return out;
    }

    private int rowOf(String listId, String title) throws Exception {
        List<Object> items = items(listId);
        for (int i = 0; i < items.size(); i++) {
            // Rows are read as plain objects, so getTitle is called by reflection; a row class
            // without getTitle makes getMethod throw NoSuchMethodException, which listed treats as
            // not found.
            if (title.equals(items.get(i).getClass().getMethod("getTitle").invoke(items.get(i)))) return i;
        }
        return -1;
    }

    /** 发布页：标题、内容、第一个孩子为对象 */
    private void fillNotice(String title, String content) {
        // Picks the recipient first: opens the student picker, selects the first child in gview
        // and confirms with the title bar's right text, which returns to the form before the title
        // and content are typed.
        app.click("addtargetBtn");
        app.next();
        assertTrue(app.current() instanceof NoticeSelectStudentActivity);
        assertTrue(app.await(() -> app.rows("gview") > 0));
        app.row("gview", 0, false);
        app.click("tv_title_right_text");
        assertTrue(app.current() instanceof NotifyTheAnnouncementActivity);
        app.type("titleEt", title);
        app.type("contentEt", content);
    }

    /** 通知公告 → 标题弹窗 → 我的发布 */
    /** waits until the list shows the notice with that title */
    private boolean listed(String title) {
        // Any exception while reading the rows counts as not listed yet, so await keeps polling
        // instead of failing.
        return app.await(() -> {
            try {
                return rowOf("pullListView", title) >= 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    private void openMyReleases() {
        // midlayout opens the title popup, and its Mf_release entry starts NoticeMyRelease.
        app.click("midlayout");
        app.click("Mf_release");
        app.next();
        assertTrue(app.current() instanceof NoticeMyRelease);
    }

    @Test
    public void noticesListNewestFirstAndPullLoadsTheNextPage() {
        openNotices();
        // The first page holds exactly 10 rows; each neighbouring pair is compared with compareTo,
        // so a CreateDate never increases down the list.
        assertEquals(10, app.rows("pullListView"));
        List<Object> page = items("pullListView");
        for (int i = 1; i < page.size(); i++) {
            assertTrue(((Item) page.get(i - 1)).getCreateDate().compareTo(((Item) page.get(i)).getCreateDate()) >= 0);
        }
        // The tv_title and tv_time looked up without a row are expected to show the first item's
        // values.
        assertEquals(((Item) page.get(0)).getTitle(), app.text("tv_title"));
        assertEquals(((Item) page.get(0)).getCreateDate(), app.text("tv_time"));
        // More than 10 notices on the server means a second page exists; the expected count after
        // the pull-up is capped at 20, e.g. 13 notices give 13 rows and 25 give 20.
        int total = server("2").size();
        assertTrue(total > 10);
        app.pull("pullListView", true);
        assertTrue(app.await(() -> app.rows("pullListView") == Math.min(total, 20)));
    }

    @Test
    public void aNoticeOpensItsTextAndPicturesAndABigEventItsPage() throws Exception {
        openNotices();
        // rowOf finds the notice by title, so the test does not depend on where it sits in the
        // list.
        app.row("pullListView", rowOf("pullListView", "元旦放假通知"), false);
        app.next();
        assertTrue(app.current() instanceof NoticeDetailsActivity);
        assertTrue(app.await(() -> "元旦放假通知".equals(app.text("noticedetails_title"))));
        assertEquals("元旦放假三天，1月4日正常入园。", app.text("noticedetails_content_details"));
        assertEquals("创建人：王园长", app.text("noticedetails_text_pseron"));
        // Opening the detail is expected to record one read, seen through the type "2" listing.
        assertEquals("1", onServer("2", "元旦放假通知").getReadCount());
        app.click("img");
        app.next();
        assertTrue(app.current() instanceof SelectImageActivity);
        // The first back leaves the image viewer and the second leaves the detail, returning to
        // the notice list.
        app.back();
        app.back();
        app.row("pullListView", rowOf("pullListView", "消防安全演练"), false);
        app.next();
        assertTrue(app.current() instanceof BigEventActivity);
        String url = shadowOf((WebView) app.find("big_event_webview")).getLastLoadedUrl();
        // The event page address ends with the event's item id and item type as query parameters.
        assertTrue(url, url.endsWith("model.ItemId=7&model.ItemType=2"));
        // The view-tree dump must contain the address followed by the event's title and text; the
        // tree is also the failure message.
        assertTrue(app.tree(), app.tree().contains(url + " | 消防安全演练 全园开展了消防安全演练。\""));
        // Once the page has loaded, the web progress view is gone.
        assertEquals(View.GONE, app.find("web_progress").getVisibility());
    }

    /** a production login name with a "d" after its first letter: the big event's page comes from production */
    @Test
    public void aBigEventOpensOnTheServerOfTheLoginNamesFirstLetter() throws Exception {
        // Gives the first server person this login name for the test only; the finally block
        // restores USER so later tests log in as before.
        serverData().getJSONArray("persons").getJSONObject(0).put("UserCode", "lidan");
        try {
            openNotices("lidan");
            app.row("pullListView", rowOf("pullListView", "消防安全演练"), false);
            app.next();
            String url = shadowOf((WebView) app.find("big_event_webview")).getLastLoadedUrl();
            // Only the start of the loaded address is checked, which is what picks the server for
            // this login name.
            assertTrue(url, url.startsWith("http://203.0.113.20:7005/"));
        } finally {
            serverData().getJSONArray("persons").getJSONObject(0).put("UserCode", USER);
        }
    }

    @Test
    public void publishingWithAPictureUploadsItAndListsTheNotice() throws Exception {
        openNotices();
        app.click("right_btn");
        app.next();
        fillNotice("运动会通知", "周五举行冬季运动会。");
        // The recipient field shows the chosen child's name followed by a comma.
        assertEquals("张小明,", app.text("targetEt"));
        // Row 0 of grid_view opens the picture picker; after one picture is chosen and confirmed,
        // grid_view has 2 cells.
        app.row("grid_view", 0, false);
        app.next();
        assertTrue(app.current() instanceof NotifySelectImageActivity);
        assertTrue(app.await(() -> app.rows("gridView") > 0));
        app.row("gridView", 0, false);
        app.click("tv_title_right_text");
        assertEquals(2, app.rows("grid_view"));
        app.click("publishBtn");
        // Publishing returns to NoticeActivity with the new title shown in tv_title, where the
        // first row's title is shown.
        assertTrue(app.await(() -> app.current() instanceof NoticeActivity && "运动会通知".equals(app.text("tv_title"))));
        assertEquals("发布成功！", app.toast());
        // Filter "4" lists published notices; the stored picture address is fetched over HTTP and
        // must answer 200 with a body longer than zero.
        Item sent = onServer("4", "运动会通知");
        String picture = sent.getFilesList().get(0).getUrl();
        assertTrue(picture, picture.startsWith("http://images.example/"));
        HttpURLConnection c = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentLength() > 0);
    }

    @Test
    public void anEmptyTitleOrContentIsRefused() {
        openNotices();
        app.click("right_btn");
        app.next();
        // With an empty title, publishing is refused on the title; with a title but empty content,
        // saving is refused on the content.
        fillNotice("", "没有标题的内容");
        app.click("publishBtn");
        assertEquals("标题不能为空，请输入标题！", app.toast());
        app.type("titleEt", "没有内容");
        app.type("contentEt", "");
        app.click("saveBtn");
        assertEquals("内容不能为空，请输入发送内容！", app.toast());
        assertTrue(app.current() instanceof NotifyTheAnnouncementActivity);
        // The refused notice appears neither in the full listing nor among unpublished ones, so
        // neither button sent it.
        assertEquals(null, onServer("2", "没有内容"));
        assertEquals(null, onServer("5", "没有内容"));
    }

    @Test
    public void aSavedNoticeIsADraftAmongMyReleases() throws Exception {
        openNotices();
        app.click("right_btn");
        app.next();
        fillNotice("秋游草稿", "秋游安排待定。");
        // saveBtn keeps the notice as a draft: it is listed under filter "5" with state "1" and is
        // absent from filter "2".
        app.click("saveBtn");
        assertTrue(app.await(() -> app.current() instanceof NoticeActivity));
        assertEquals("内容保存成功，请在未发布内容列表中查看编辑", app.toast());
        assertEquals("1", onServer("5", "秋游草稿").getState());
        assertEquals(null, onServer("2", "秋游草稿"));
        openMyReleases();
        assertTrue(listed("秋游草稿"));
        List<String> states = new ArrayList<>();
        // Collects the state of every row in my releases; none has state "4", and the tree shows
        // the draft, pending and rejected labels.
        for (Object o : items("pullListView")) states.add(((Item) o).getState());
        assertFalse(states.contains("4"));
        assertTrue(app.tree().contains("\"草稿\""));
        assertTrue(app.tree().contains("\"待审核\""));
        assertTrue(app.tree().contains("\"未通过\""));
    }

    @Test
    public void aRejectedNoticeIsEditedWithItsRecipientsAndSentAgain() throws Exception {
        openNotices();
        openMyReleases();
        // my_Released is tapped first, as in each test that looks for rows on this screen.
        app.click("my_Released");
        assertTrue(listed("缴费通知"));
        app.row("pullListView", rowOf("pullListView", "缴费通知"), false);
        app.next();
        assertTrue(app.current() instanceof NoticeRepliedDetailsActivity);
        assertTrue(app.await(() -> "未通过".equals(app.text("noticedetails_details_type"))));
        app.click("noticedetails_compile");
        // app.next() is retried inside the wait until the edit form is current.
        assertTrue(app.await(() -> {
            app.next();
            return app.current() instanceof NotifyTheAnnouncementActivity;
        }));
        // The edit form is filled in from the rejected notice, title and recipient included.
        assertEquals("缴费通知", app.text("titleEt"));
        assertEquals("张小明,", app.text("targetEt"));
        app.type("titleEt", "缴费通知（修改）");
        app.click("publishBtn");
        assertTrue(app.await(() -> app.current() instanceof NoticeMyRelease));
        // Publishing again keeps the notice's id "5" and its picture, and the old title is no
        // longer among unpublished notices.
        Item sent = onServer("4", "缴费通知（修改）");
        assertEquals("5", sent.getId());
        assertEquals("http://images.example/photo.jpg", sent.getFilesList().get(0).getUrl());
        assertEquals(null, onServer("5", "缴费通知"));
    }

    @Test
    public void aRejectedNoticeOpenedForEditingTwiceListsItsRecipientsOnce() throws Exception {
        // Adds a notice whose detail shows the rejected label, with one recipient student and one
        // picture; the finally block removes it again.
        com.alibaba.fastjson.JSONObject notice = com.alibaba.fastjson.JSON.parseObject("{Id:'90',Type:'1',Stype:'3',State:'3',PersonId:'20001',"
                + "Title:'补交材料通知',Digest:'补交体检表',Content:'请补交体检表。',CreateDate:'2026-12-15 11:00:00',RecClass:'101',"
                + "Files:[{Url:'http://images.example/photo.jpg',Stype:'1'}],Readers:[],RecStudent:['30001']}");
        serverData().getJSONArray("notices").add(notice);
        try {
            openNotices();
            openMyReleases();
            app.click("my_Released");
            assertTrue(listed("补交材料通知"));
            app.row("pullListView", rowOf("pullListView", "补交材料通知"), false);
            app.next();
            assertTrue(app.await(() -> "未通过".equals(app.text("noticedetails_details_type"))));
            // Opens the edit form twice from the same detail; both times the recipient must be
            // listed once, so reopening does not append the recipients again.
            for (int i = 0; i < 2; i++) {
                app.click("noticedetails_compile");
                assertTrue(app.await(() -> {
                    app.next();
                    return app.current() instanceof NotifyTheAnnouncementActivity;
                }));
                assertEquals("张小明,", app.text("targetEt"));
                app.back();
            }
        } finally {
            serverData().getJSONArray("notices").remove(notice);
        }
    }

    @Test
    public void aDraftIsDeletedAndAPendingOneCannotBeEdited() throws Exception {
        openNotices();
        openMyReleases();
        app.click("my_Released");
        assertTrue(listed("家长会草稿"));
        // On the pending notice, the row call with true gives a not-editable toast; on the draft
        // it makes noticere_delete available.
        app.row("pullListView", rowOf("pullListView", "春游报名通知"), true);
        assertEquals("当前状态不可编辑！", app.toast());
        app.row("pullListView", rowOf("pullListView", "家长会草稿"), true);
        app.click("noticere_delete");
        assertTrue(app.await(() -> "删除成功！".equals(app.toast())));
        assertEquals(-1, rowOf("pullListView", "家长会草稿"));
        // The deleted draft is gone from the list and from the server, while the pending notice
        // stays.
        assertEquals(null, onServer("5", "家长会草稿"));
        assertTrue(onServer("5", "春游报名通知") != null);
    }

    @Test
    public void kindergartenNewsListsTheNewsAndOpensItsPage() throws Exception {
        login();
        // Reaches the news through homeBtn and row 5 of menuListView instead of the home grid.
        app.click("homeBtn");
        app.row("menuListView", 5, false);
        app.next();
        assertTrue(app.current() instanceof OrgActionListActivity);
        assertTrue(app.await(() -> app.rows("pullListView") > 0));
        assertEquals("消防安全演练", app.text("orgActionTitle"));
        assertEquals("安全", app.text("orgActionTag"));
        assertEquals("【摘要】全园开展消防演练", app.text("orgActionContext"));
        // The news list holds only events: the plain notice is absent from it.
        assertEquals(-1, rowOf("pullListView", "元旦放假通知"));
        // Opening the list stores "7" under org_act_lastid, the same id that the event page's
        // address carries.
        assertEquals("7", SpUtils.getParam(app.current(), "org_act_lastid", ""));
        app.row("pullListView", 0, false);
        app.next();
        assertTrue(app.current() instanceof WebViewActivity);
        View web = app.find("detail_webView");
        String url = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("model.ItemId=7&model.ItemType=2"));
    }
}
