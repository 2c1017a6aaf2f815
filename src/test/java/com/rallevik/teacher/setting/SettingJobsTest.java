/*
 * Drives the teacher's settings screens end to end against the server data, one scenario per test:
 * profile edits, avatar upload, password change, notification switches, feedback, candy records,
 * the points mall, auto-update, cache clearing, logout and a directly started birthday screen.
 * Most tests log in, tap the home tab, then the avatar, and act on the screens through the
 * driver's clicks, typing and back key. Each test checks what the screens show and, where a
 * request was made, what the server data now holds. The teacher's server record is copied before
 * each test and written back after it.
 */
package com.rallevik.teacher.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.LoginActivity;
import com.rallevik.teacher.MainActivity;
import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.user.ChangePasswordActivity;
import com.rallevik.teacher.chaui.model.HXSDKModel;
import com.rallevik.teacher.service.LoginService;
import com.rallevik.teacher.sweethouse.SweetHouse;
import com.rallevik.teacher.sweethouse.SweetHouseRule;
import com.rallevik.teacher.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings jobs (issue 13): home → the avatar → 个人设置, against the server. */
public class SettingJobsTest extends AppTestBase {
    /**
     * Copy of the teacher record taken before each test and written back by restoreTeacher.
     */
    private JSONObject saved;

    /**
     * Read afresh on every call from the live server data, so assertions see the changes the app's
     * requests made; the first person is the record the profile tests edit and check.
     */
    private JSONObject teacher() {
        return serverData().getJSONArray("persons").getJSONObject(0);
    }

    @Before
    public void keepTeacher() {
        // The cast is needed because clone returns Object.
        saved = (JSONObject) teacher().clone();
    }

    @After
    public void restoreTeacher() {
        // putAll overwrites every key the snapshot holds, which undoes edits to Name, Sex, Birth
        // and Picture; a key first added during a test is left in place.
        teacher().putAll(saved);
    }

    /**
     * Shared entry for most tests: log in, open the home tab, then tap the avatar to reach the
     * settings hub, whose activity is returned.
     */
    private SettingActivity settings() {
        login();
        app.click("homeBtn");
        return open("img_head", SettingActivity.class);
    }

    /**
     * Polls through the driver's await, which settles the looper and waits on HTTP for up to 20 s,
     * because these fields fill in from a server reply after the screen opens.
     */
    private boolean shows(String id, String text) {
        return app.await(() -> text.equals(app.text(id)));
    }

    @Test
    public void hubShowsTeacherPointsAndCandies() {
        settings();
        assertEquals("李丽", app.text("person_name"));
        // equals compares the whole label, so spacing counts: the points label has a space after
        // the colon and the candy label has none.
        assertTrue(shows("jifen", "积分： 120"));
        assertTrue(shows("tangfen", "糖粉：36"));
        // the login reply has no environment for a phone number's first digit: no mall
        assertEquals(View.GONE, app.find("integral_mall").getVisibility());
    }

    @Test
    public void profileNameSexAndBirthdayAreSaved() {
        settings();
        open("person_info", PersonalInfoActivity.class);
        assertTrue(shows("tv_sex", "女"));
        assertEquals("1990年03月08日", app.text("tv_birthday"));
        open("rte_name", ChangeNameActivity.class);
        // A lone space counts as an empty name, so saving is refused with that toast and the name
        // field keeps its value.
        app.type("tv_change_name", " ");
        app.click("change_message_save");
        assertEquals("修改姓名不能为空哦", app.toast());
        app.type("tv_change_name", "李红");
        app.click("change_message_save");
        assertTrue(shows("tv_name", "李红"));
        open("rte_sex", SexActivity.class);
        // ret_nan picks the male option, which the server then stores as Sex "1" (checked below).
        app.click("ret_nan");
        assertTrue(shows("tv_sex", "男"));
        app.click("rte_birthday");
        // The year, month and day fields are number pickers, which the driver's type sets by
        // value; 1991, 4 and 9 are stored as the compact 19910409.
        app.type("year", "1991");
        app.type("month", "4");
        app.type("day", "9");
        app.click("确定");
        // Await rather than a plain check, because the update request runs in the background after
        // 确定 is tapped.
        assertTrue(app.await(() -> "19910409".equals(teacher().getString("Birth"))));
        assertEquals("李红", teacher().getString("Name"));
        assertEquals("1", teacher().getString("Sex"));
        // 确定 also fetches the person again, and that reply may land after the update's: reopen to read the saved date
        app.back();
        open("person_info", PersonalInfoActivity.class);
        assertTrue(shows("tv_birthday", "1991年04月09日"));
        app.back();
        // Two backs leave the profile screen and then the hub, returning to the home screen.
        app.back();
        assertTrue(app.current() instanceof MainActivity);
        // The home screen shows the new name without logging in again.
        assertEquals("李红", app.text("tv_home_teacher"));
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndSaved() throws Exception {
        settings();
        open("person_info", PersonalInfoActivity.class);
        app.click("rte_head");
        app.click("item_popupwindows_camera");
        // The image comes from the folder named by the host.media system property; it is answered
        // twice, first to the camera request and then to the crop request the app starts after the
        // camera result.
        File photo = new File(System.getProperty("host.media"), "photo1.png");
        app.answer(photo);
        app.answer(photo);
        // The uploaded file's URL is written to Picture; only the prefix is checked, since the
        // file name is generated.
        assertTrue(app.await(() -> teacher().getString("Picture").startsWith("http://images.example/1/setting/portrait/")));
        String url = teacher().getString("Picture");
        // The same URL must also reach the in-memory person and the saved head-image preference.
        assertTrue(app.await(() -> url.equals(GlobleApplication.getInstance().person.getPicture())));
        assertEquals(url, app.app().getSharedPreferences("preImageHeadUrl", Context.MODE_PRIVATE).getString("imageHeadUrl", null));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        settings();
        open("safe_setting", SafeSettingActivity.class);
        open("bt_change_psd", ChangePasswordActivity.class);
        app.type("old_password", "000000");
        app.type("new_password", "654321");
        app.type("re_newpassword", "654322");
        app.click("btn_next");
        // Mismatched new passwords are caught by a message on the phone; leftBtn dismisses it.
        assertTrue(app.find("新密码与确认密码输入不一致").isShown());
        app.click("leftBtn");
        app.type("re_newpassword", "654321");
        app.click("btn_next");
        // With matching new passwords the wrong old one is sent and refused with that toast.
        assertEquals("原密码错误", app.toast());
        app.type("old_password", PASSWORD);
        app.click("btn_next");
        assertEquals("修改密码成功", app.toast());
        assertTrue(app.current() instanceof SafeSettingActivity);
        // Logs in directly through the service to check the server: code 0000 is success, so only
        // the new password works afterwards.
        assertEquals("0000", LoginService.login(USER, "654321").getRspCode());
        assertNotEquals("0000", LoginService.login(USER, PASSWORD).getRspCode());
    }

    @Test
    public void notificationSwitchesKeepTheirStateAndSetTheChatOptions() {
        settings();
        open("notification", NotificationActivity.class);
        // Three switches are tapped once each; after reopening the screen, the checked states show
        // they were kept, while jh, never tapped, stays off.
        app.click("mSlideSwitchView_xx");
        app.click("mSlideSwitchView_zdts");
        app.click("mSlideSwitchView_mdr");
        app.back();
        open("notification", NotificationActivity.class);
        assertTrue(((Checkable) app.find("mSlideSwitchView_xx")).isChecked());
        assertFalse(((Checkable) app.find("mSlideSwitchView_jh")).isChecked());
        assertTrue(((Checkable) app.find("mSlideSwitchView_mdr")).isChecked());
        // The switches also set the chat model's options: vibration ends on and message
        // notification off.
        HXSDKModel model = GlobleApplication.getInstance().getHxSDKHelper().getModel();
        assertTrue(model.getSettingMsgVibrate());
        assertFalse(model.getSettingMsgNotification());
    }

    /** the unread-reply badge of the list's last row (the seeded feedback, the oldest) */
    private boolean lastRowBadge() {
        // The list holds only views for visible rows, so an adapter position must be mapped to a
        // child index.
        ListView list = ((PullToRefreshListView) app.find("pullListView")).getRefreshableView();
        // Last data row's adapter position is headers plus rows minus one, less the first visible
        // position; e.g. one header, 3 rows and first visible 0 give child 3.
        View row = list.getChildAt(list.getHeaderViewsCount() + app.rows("pullListView") - 1 - list.getFirstVisiblePosition());
        // The badge is read from the row's own view, not from the adapter's data.
        return row.findViewById(R.id.feedback_hint_img).getVisibility() == View.VISIBLE;
    }

    @Test
    public void feedbackReplyIsReadAndTheListShowsIt() {
        settings();
        open("grade_feedback", FeedbackListActivity.class);
        // Waits both for rows to load and for the seeded reply's unread badge to show.
        assertTrue(app.await(() -> app.rows("pullListView") > 0 && lastRowBadge()));
        app.row("pullListView", app.rows("pullListView") - 1, false);
        app.next();
        assertEquals("感谢反馈，我们会考虑。", app.text("feedback_detail_content"));
        assertEquals("客服小李", app.text("feedback_detail_replayName"));
        // Opening the detail marks the feedback read in the server data: readStatus becomes "1".
        assertTrue(app.await(() -> "1".equals(serverData().getJSONArray("feedback").getJSONObject(0).getString("readStatus"))));
        app.back();
        // Back on the list, the last row no longer shows the badge.
        assertFalse(lastRowBadge());
    }

    @Test
    public void feedbackIsSentAndListed() {
        settings();
        open("grade_feedback", FeedbackListActivity.class);
        open("feedback_submit_bt", FeedbackActivity.class);
        // Three characters are below the five-character minimum, so sending is refused with a
        // toast.
        app.type("feedback_edtcontent", "太短了");
        app.click("tp_top_text");
        assertEquals("意见和建议不能少于5个字", app.toast());
        app.type("feedback_edtcontent", "请增加相册批量上传功能");
        app.click("tp_top_text");
        // Sending has succeeded once leftBtn shows; tapping it and then back returns to the list,
        // whose first title is the new feedback.
        assertTrue(app.await(() -> app.find("leftBtn").isShown()));
        app.click("leftBtn");
        app.back();
        assertTrue(app.current() instanceof FeedbackListActivity);
        assertTrue(shows("item_feedback_title", "请增加相册批量上传功能"));
    }

    @Test
    public void candyHousePagesRecordsByTimestampAndOpensTheRule() {
        // Ten records are added beside the seeded one, eleven in all: enough for a first page of
        // ten and a second of one.
        JSONArray candies = serverData().getJSONArray("candies");
        for (int i = 0; i < 10; i++) {
            // LastTimeStamp falls by one per record, giving each a distinct, ordered timestamp for
            // paging.
            candies.add(new JSONObject(new java.util.HashMap<>(java.util.Map.of("PersonId", "20001", "ActivityId", "41", "LastTimeStamp",
                    String.valueOf(1797300000000L - i), "StuName", "王小红", "ClassName", "大一班", "RewardNum", "2", "Type", "0",
                    "CreateTime", "2026-12-15 10:00:00"))));
        }
        try {
            settings();
            open("sweet_house", SweetHouse.class);
            assertTrue(shows("tv_tangfen_total", "糖粉总数：36"));
            // The first page stops at ten rows.
            assertTrue(app.await(() -> app.rows("pull_lv") == 10));
            // Pulling up asks for the page after the last timestamp and adds the one remaining
            // record.
            app.pull("pull_lv", true);
            assertTrue(app.await(() -> app.rows("pull_lv") == 11));
            // A second pull finds nothing more; after settling the count must still be 11, so no
            // row is added twice.
            app.pull("pull_lv", true);
            app.settle();
            assertEquals(11, app.rows("pull_lv"));
            open("img_title_right", SweetHouseRule.class);
            WebView web = (WebView) app.find("detail_webView");
            // The rule page loads a fixed address with role and isIpad query parameters.
            assertEquals("http://www.kids.example/candyrule.html?role=2&isIpad=false", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Keeps only the first record, the seeded one, even when an assertion above fails.
            candies.subList(1, candies.size()).clear();
        }
    }

    @Test
    public void pointsMallOpensOnTheEnvironmentsUrl() {
        // Logs in by hand because the login name with a leading t gets a reply whose environment
        // shows the mall, unlike the plain name other tests use.
        app.launch();
        app.type("loginNameText", "t" + USER);
        app.type("passwordText", PASSWORD);
        app.click("btnLogIn");
        assertTrue(app.await(() -> {
            // Follows any screen started after login until the home screen is on top.
            if (!(app.current() instanceof MainActivity)) app.next();
            return app.current() instanceof MainActivity;
        }));
        app.click("homeBtn");
        open("img_head", SettingActivity.class);
        open("integral_mall", IntegralMallActivity.class);
        WebView web = (WebView) app.find("detail_webView");
        // Only the prefix of the mall address is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://test.kids.example/mall.html"));
    }

    @Test
    public void autoUpdateSwitchIsStoredAndClearCacheEmptiesTheSavedHead() {
        settings();
        SharedPreferences head = app.app().getSharedPreferences("preImageHeadUrl", Context.MODE_PRIVATE);
        // Seeds two keys so the cache clear can be shown to remove both; commit writes them at
        // once.
        head.edit().putString("imageHeadUrl", "http://images.example/a.png").putString("username", USER).commit();
        // Scrolls the hub down so the lower items are shown, since the driver refuses taps on
        // views off screen.
        app.scroll("person_info", true);
        app.click("grade_update_auto");
        app.click("rb_never");
        assertEquals("从不自动更新", app.text("tv_update_auto"));
        // true is only the default returned when the key is absent, so false proves the choice was
        // stored.
        assertEquals(false, SpUtils.getParam(app.app(), "autoupdate", true));
        app.click("clear_cache");
        app.click("bt_clear_cache");
        assertEquals("清除完成", app.toast());
        assertFalse(head.contains("imageHeadUrl"));
        assertFalse(head.contains("username"));
    }

    @Test
    public void logoutReturnsToLoginWhichStaysThere() {
        settings();
        app.scroll("person_info", true);
        // Tapped twice: first the hub's item, then the button with the same id in the confirm
        // dialog in front of it.
        app.click("logout");
        app.click("logout");
        // Logging out stops a service, seen in the shadow's stopped-service queue.
        assertNotNull(shadowOf(app.app()).getNextStoppedService());
        app.next();
        assertTrue(app.current() instanceof LoginActivity);
        // Auto-login is off after logging out.
        assertFalse(SpUtils.autoLogin(app.app()));
        // A fresh launch must stay on the login screen.
        app.launch();
        app.settle();
        assertTrue(app.current() instanceof LoginActivity);
        // The driver reports with that exact string that no further screen was started.
        assertEquals("nothing was started", app.next());
    }

    @Test
    public void olderBirthdayScreenSavesWithKJ10022() {
        login();
        // Started directly with a from extra instead of through the hub.
        app.start(".setting.BirthdayActivity", "from=host");
        app.type("et_birthday", "1992年05月06日");
        app.click("btn_queding");
        assertTrue(app.await(() -> "出生年月修改成功".equals(app.toast())));
        // The date typed in the Chinese form is stored in the compact form.
        assertEquals("19920506", teacher().getString("Birth"));
    }
}
