/*
 * Robolectric UI tests for the home-contact book screens. Each test logs in, opens the list from
 * the main menu grid through the `app` helper inherited from AppTestBase, and checks both the
 * on-screen text and the JSON that serverData() exposes. Several tests change that JSON directly,
 * by adding copies of a book, and read it back after a screen action, so the `seed` rule from
 * keepSeed is declared around every test. A book created in the app is found as the last element
 * of the server's "books" array, while the list shows the newest book at row 0.
 */
package com.rallevik.teacher.homecontact;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.rallevik.teacher.AppTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 家园联系册: browse the tabs, read a book, create, edit and save a draft, from the home screen */
public class HomeContactJobsTest extends AppTestBase {
    @Rule
    public final ExternalResource seed = keepSeed();

    /**
     * Logs in and taps position 5 of the main menu grid. next() moves to the activity that tap
     * started, and the assertion fails fast if the menu no longer leads to the list.
     */
    private void openList() {
        login();
        app.row("mainMenuGv", 5, false);
        app.next();
        assertTrue(app.current() instanceof ListHomeContactActivity);
    }

    private JSONArray books() {
        return serverData().getJSONArray("books");
    }

    private JSONObject book(String id) {
        // Linear search that returns the first book whose BookId matches, or null. Callers
        // dereference the result directly, so an id missing from the seed fails as a
        // NullPointerException rather than an assertion.
        for (Object b : books()) if (id.equals(((JSONObject) b).getString("BookId"))) return (JSONObject) b;
        return null;
    }

    @Test
    public void tabsListTheClassBooksByState() {
        openList();
        // The default tab holds a single seeded book. The two other tabs are reached by clicking
        // their visible labels.
        assertEquals(1, app.rows("pullListView"));
        assertEquals("张小明", app.text("tv_stu_name"));
        assertEquals("2026-12-16", app.text("tv_time"));
        app.click("待审核");
        assertEquals("王小红", app.text("tv_stu_name"));
        app.click("未发布");
        // The unpublished tab holds two drafts, and its name column joins the children with "、".
        assertEquals(2, app.rows("pullListView"));
        assertEquals("王小红、张小明", app.text("tv_stu_name"));
        assertEquals("草稿", app.text("tv_state"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilAllAreShown() {
        // Adds eleven copies of book 31 with BookIds 100 to 110. Serialising and reparsing with
        // OrderedField yields a separate object, so setting BookId leaves book 31 and the earlier
        // copies unchanged.
        for (int i = 0; i < 11; i++) {
            JSONObject b = JSON.parseObject(book("31").toJSONString(), Feature.OrderedField);
            b.put("BookId", String.valueOf(100 + i));
            books().add(b);
        }
        openList();
        // 1 seeded book plus 11 copies gives 12. The first page shows 10, one pull-up adds the
        // remaining 2, and a further pull adds nothing.
        assertEquals(10, app.rows("pullListView"));
        app.pull("pullListView", true);
        assertEquals(12, app.rows("pullListView"));
        app.pull("pullListView", true);
        assertEquals(12, app.rows("pullListView"));
    }

    @Test
    public void bookShowsRatingsHomeworkAndPlaysItsVoiceMessage() {
        openList();
        app.click("待审核");
        app.row("pullListView", 0, false);
        app.next();
        assertTrue(app.current() instanceof HomeContectsDetailActivity);
        assertEquals("午睡获得5颗星:", app.text("ratingbar_title"));
        assertEquals("喝水6杯", app.text("btn1"));
        assertEquals("1. 给家人讲一个故事", app.text("work_name_tv"));
        assertEquals(1, app.rows("grid_view"));
        assertEquals("已发送1位宝宝", app.text("readySendCount"));
        assertEquals("3\"", app.text("audioLong"));
        app.click("audioPlay");
        assertTrue("playing", app.find("audioView").isSelected());
    }

    @Test
    public void newBookWithVoiceMessageIsSentAndPublished() throws Exception {
        openList();
        app.click("rightBtn");
        app.next();
        // Pressing next before choosing any child only shows a toast and stays on step one.
        app.click("home_create_next");
        assertEquals("请选择发送学生", app.toast());
        assertEquals("1.选择宝宝", app.text("tvTitleOne"));
        app.click("rbt_selectall");
        app.click("home_create_next");
        // The value typed here comes back as "喝水5杯" on the new book's detail screen.
        app.type("num_value", "5");
        app.click("home_create_next");
        // Two homework rows are offered, and their ids reappear as WorkContentIds below.
        assertEquals(2, app.rows("ll_homework_content"));
        app.click("home_create_next");
        app.click("home_message_record");
        // Advances the main looper by 3 seconds between the start and stop taps, so the recording
        // lasts 3 seconds, as the "语音留言 3" label shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.click("home_message_record");
        assertTrue(app.text("home_message_audio").startsWith("语音留言 3"));
        app.click("home_create_next");
        app.click("ok");
        assertEquals("信息提交成功", app.toast());
        assertTrue(app.current() instanceof ListHomeContactActivity);
        assertEquals(2, app.rows("pullListView"));

        // The newly submitted book is appended at the end of the server's array. State "3" and
        // ContentType "1" are what a published voice book carries.
        JSONObject b = (JSONObject) books().get(books().size() - 1);
        assertEquals("3", b.getString("State"));
        assertEquals("1", b.getString("ContentType"));
        assertEquals(2, b.getJSONArray("Students").size());
        assertEquals(3, b.getJSONArray("Assess").size()); // the kindergarten's rating items, not another's
        assertEquals("[\"27\",\"29\"]", b.getJSONArray("WorkContentIds").toJSONString());
        String voice = b.getString("LeaveContent");
        assertTrue(voice, voice.startsWith("http://audio.cdn.example/1/homework/material/homecontact_"));
        // Downloads the uploaded voice file from the URL stored in LeaveContent and checks that
        // its first six bytes are the AMR header.
        try (InputStream in = new URL(voice).openStream()) {
            assertEquals("#!AMR\n", new String(in.readNBytes(6)));
        }
        // Row 0 is now the new book, so its detail shows the 5 cups entered above and the two
        // selected children.
        app.row("pullListView", 0, false);
        app.next();
        assertEquals("喝水5杯", app.text("btn1"));
        assertEquals("已发送2位宝宝", app.text("readySendCount"));
    }

    @Test
    public void aTooShortSecondRecordingKeepsTheFirstVoiceMessage() {
        openList();
        app.click("rightBtn");
        app.next();
        app.click("rbt_selectall");
        app.click("home_create_next");
        app.click("home_create_next");
        app.click("home_create_next");
        // The first recording lasts 3 looper seconds. The next start and stop pair has no time
        // between the taps and is rejected with the too-short toast.
        app.click("home_message_record");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.click("home_message_record");
        app.click("home_message_record");
        app.click("home_message_record");
        assertEquals("录音时间太短", app.toast());
        app.click("home_create_next");
        app.click("ok");
        assertEquals("信息提交成功", app.toast());

        JSONObject b = (JSONObject) books().get(books().size() - 1);
        // The submitted book still carries the first recording: voice content type and an
        // AudioDate of 3.
        assertEquals("1", b.getString("ContentType"));
        assertEquals("3", b.getString("AudioDate"));
        assertTrue(b.getString("LeaveContent").startsWith("http://audio.cdn.example/1/homework/material/homecontact_"));
    }

    @Test
    public void editingFromTheDetailSendsTheChangedMessage() {
        openList();
        // Row 0 of the default tab is book 31, which is read back below by its id.
        app.row("pullListView", 0, false);
        app.next();
        app.click("bottom_tv_edite");
        app.next();
        app.click("home_create_next");
        app.click("home_create_next");
        app.click("home_create_next");
        // The editor is prefilled with the book's current text message on its message step.
        assertEquals("今天表现很好", app.text("home_message_text"));
        app.type("home_message_text", "今天学会了唱歌");
        app.click("home_create_next");
        app.click("ok");
        // Saving an edit returns to the detail screen rather than the list. The server copy of
        // book 31 gets the new text and keeps its single child.
        assertTrue(app.current() instanceof HomeContectsDetailActivity);
        assertEquals("今天学会了唱歌", app.text("new_message_tv"));
        assertEquals("今天学会了唱歌", book("31").getString("LeaveContent"));
        assertEquals(1, book("31").getJSONArray("Students").size());
    }

    @Test
    public void leavingANewBookOffersADraftThatShowsUnpublished() {
        openList();
        app.click("rightBtn");
        app.next();
        app.click("rbt_selectall");
        app.click("home_create_next");
        // Backing out of an unsaved new book shows a save-draft dialog. Choosing 保存 stores it with
        // State "0", which raises the unpublished tab from 2 to 3 rows.
        app.back();
        assertTrue(app.find("您的家园联系册未保存，是否要保存草稿？").isShown());
        app.click("保存");
        assertTrue(app.current() instanceof ListHomeContactActivity);
        assertEquals("0", ((JSONObject) books().get(books().size() - 1)).getString("State"));
        app.click("未发布");
        assertEquals(3, app.rows("pullListView"));
    }
}
