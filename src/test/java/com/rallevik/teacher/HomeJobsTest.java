/*
 * Drives the app from launch through login against the seeded server. It checks the home grid and
 * drawer, the drawer drag, class switching, the campaign and broadcast popups, the member
 * database, the three update paths, the settings version check, the support call, password
 * recovery, weekly recipes, back-to-exit, auto-login and the empty-password check. A test may
 * change serverData before logging in, and the seed rule restores it afterwards.
 */
package com.rallevik.teacher;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.kids.commonframe.download.DownloadConfig;
import com.rallevik.teacher.chaui.controller.HXSDKHelper;
import com.rallevik.teacher.classshow.OrgActionListActivity;
import com.rallevik.teacher.classshow.circle.ClassActionListActivity;
import com.rallevik.teacher.commun.CommunicationAcitivity;
import com.rallevik.teacher.commun.db.MemberDBManager;
import com.rallevik.teacher.homecontact.ListHomeContactActivity;
import com.rallevik.teacher.homework.TodayHomeworkActivity;
import com.rallevik.teacher.integralexchange.IntegralExchange;
import com.rallevik.teacher.setting.ChangeClassActivity;
import com.rallevik.teacher.setting.SettingActivity;
import com.rallevik.teacher.setting.VersionUpdateActivity;
import com.rallevik.teacher.teachingprogram.TeachingProgramActivity;
import com.rallevik.teacher.teachingresource.TeachingResourceActivity;
import com.rallevik.teacher.utils.SpUtils;
import com.rallevik.teacher.widget.residemenu.DragLayout;
import com.rallevik.teacher.works.WeeklyCookbookActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs and the login's auto-login, from the start against the server. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Snapshots the server data as JSON before each test and puts it back afterwards, undoing
     * edits such as update() or the campaign fields.
     */
    @Rule
    public final ExternalResource seed = keepSeed();

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    private void update(String flag) {
        // Raises the release to versionCode "2"; the flag sets the kind, and the tests use "2" for
        // a forced update and "1" for an optional one.
        JSONObject r = serverData().getJSONObject("release");
        r.put("versionCode", "2");
        r.put("versionUpFlag", flag);
        r.put("versionInfo", "新版本说明");
        r.put("updateUrl", "http://files.example/teacher-2.apk");
    }

    /** the page the screen's web view loads */
    private String webUrl() {
        return shadowOf((WebView) app.find("detail_webView")).getLastLoadedUrl();
    }

    private void tryLogin() {
        // Like login(), but stops after pressing the button, so a test can inspect what appears on
        // the login screen before home.
        app.launch();
        app.type("loginNameText", USER);
        app.type("passwordText", PASSWORD);
        app.click("btnLogIn");
    }

    @Test
    public void homeShowsTheTeacherAndEveryMenuOpensItsScreen() {
        login();
        assertEquals("(老师)", app.text("tv_home_teachertype"));
        assertNull("no campaign, no broadcast: no popup", dialog());
        // Grid rows in order; each must open its screen and then return with back.
        Class<?>[] grid = {GrowthRecordActivity.class, ClassActionListActivity.class, RollcallActivity.class,
                CommunicationAcitivity.class, NoticeActivity.class, ListHomeContactActivity.class};
        assertEquals(6, app.rows("mainMenuGv"));
        for (int i = 0; i < grid.length; i++) {
            app.row("mainMenuGv", i, false);
            app.next();
            assertTrue(grid[i].getSimpleName(), grid[i].isInstance(app.current()));
            // The growth page gets the teacher's role and person id appended.
            if (i == 0) assertTrue(webUrl().startsWith("http://www.kids.example/growth.html?role=2&personId=20001"));
            if (i == 2) app.back(); // the day's leave list over roll call takes the first
            app.back();
        }
        // Drawer rows 1 to 5 in order; row 0 is not a screen and is used below to close the
        // drawer.
        Class<?>[] drawer = {TeachingProgramActivity.class, WeeklyCookbookActivity.class, TeachingResourceActivity.class,
                TodayHomeworkActivity.class, OrgActionListActivity.class};
        app.click("homeBtn");
        assertEquals(6, app.rows("menuListView"));
        for (int i = 0; i < drawer.length; i++) {
            // Offset by one because the drawer screens start at row 1.
            app.row("menuListView", i + 1, false);
            app.next();
            assertTrue(drawer[i].getSimpleName(), drawer[i].isInstance(app.current()));
            if (i == 2) assertTrue(webUrl().startsWith("http://www.kids.example/resource.html?role=2&personId=20001"));
            app.back();
        }
        app.row("menuListView", 0, false);
        // Clicking row 0 leaves the drawer closed.
        assertEquals(DragLayout.Status.Close, ((DragLayout) app.find("dragLayout")).getStatus());
        app.click("homeBtn");
        open("img_head", SettingActivity.class);
    }

    @Test
    public void dragOpensTheDrawerAndTheNewsDotGoesOnceTheNewsWasRead() {
        MainActivity main = login();
        DragLayout drag = (DragLayout) app.find("dragLayout");
        // A synthetic swipe at mid height: DOWN at x 10, a MOVE to 100 that passes the touch slop
        // and is intercepted, a MOVE to 300 that onTouchEvent turns into 290 px of translation,
        // then UP.
        long t = SystemClock.uptimeMillis();
        float y = drag.getHeight() / 2f;
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, y, 0));
        // The UP opens the drawer only if 290 px is more than 30% of the layout width, i.e. on
        // layouts narrower than about 967 px.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, y, 0));
        app.settle();
        assertEquals(DragLayout.Status.Open, drag.getStatus());
        // The view tagged 5 is the news marker checked against drawer row 5.
        View dot = main.findViewById(R.id.menuListView).findViewWithTag(5);
        assertEquals("news newer than the last seen", View.VISIBLE, dot.getVisibility());
        app.row("menuListView", 5, false);
        app.next();
        assertTrue(app.current() instanceof OrgActionListActivity);
        app.back();
        // After the drawer is closed and opened again, the marker must be gone.
        app.row("menuListView", 0, false);
        app.click("homeBtn");
        assertEquals(View.GONE, main.findViewById(R.id.menuListView).findViewWithTag(5).getVisibility());
    }

    @Test
    public void switchingTheClassIsKeptByTheServerAndUsedByRollCall() {
        login();
        ChangeClassActivity change = open("selectClassTv", ChangeClassActivity.class);
        assertEquals(2, app.rows("lv_change_class"));
        // Picks the second of the two classes; the screen finishes at once.
        app.row("lv_change_class", 1, false);
        assertTrue(change.isFinishing());
        assertEquals("中二班", app.text("selectClassTv"));
        // The choice is stored on the server as the seeded person's class id.
        assertEquals("102", serverData().getJSONArray("persons").getJSONObject(0).getString("StuClassId"));
        app.row("mainMenuGv", 2, false);
        app.next();
        // Roll call is grid row 2; it must list a pupil of the new class and none of the old one.
        assertTrue(app.await(() -> app.tree().contains("赵小亮")));
        assertFalse(app.tree().contains("张小明"));
    }

    @Test
    public void anActiveCampaignShowsThePopupWhoseButtonOpensItsPage() {
        JSONObject c = serverData().getJSONObject("campaign");
        c.put("Title", "冬季积分兑换");
        c.put("Reserve1", "http://files.example/photo.jpg");
        c.put("ActivityUrl", "http://www.kids.example/campaign.html");
        c.put("Type", "1"); // a campaign for the parents' app
        login();
        // With Type "1" this app's home shows no popup.
        assertNull(dialog());
        c.put("Type", "2");
        // Starts home again so that the changed campaign is read anew.
        app.start(".MainActivity");
        assertNotNull(dialog());
        assertTrue(app.find("iv_action_show").isShown());
        open("tv_button", IntegralExchange.class);
        // The campaign page opens with role and person id appended.
        assertTrue(webUrl().startsWith("http://www.kids.example/campaign.html?role=2&personId=20001"));
    }

    @Test
    public void theBroadcastOfTheLoginReplyShowsUntilKnown() {
        serverData().put("broadcast", "明天停电，请提前安排");
        login();
        // The broadcast text appears right after login, in a dialog whose left button dismisses
        // it.
        assertTrue(app.tree().contains("明天停电，请提前安排"));
        assertEquals("知道了", app.text("leftBtn"));
        app.click("leftBtn");
        assertNull(dialog());
    }

    @Test
    public void theStaffListFillsTheMemberDatabase() {
        login();
        MemberDBManager members = new MemberDBManager(app.app());
        // Awaited, because the database may still be filling when login() returns.
        assertTrue(app.await(() -> members.getOperatorById("20002") != null));
        assertEquals("王园长", members.getOperatorById("20002").getName());
        // 40003 is a member entry that carries a pupil, read through getStus().
        assertEquals("赵小亮", members.getOperatorById("40003").getStus().getStuName());
    }

    @Test
    public void aForcedUpdateHasNoWayPast() {
        update("2");
        tryLogin();
        // Awaited, since the dialog appears only after the version check replies.
        assertTrue(app.await(() -> dialog() instanceof CustomUpdateDialog));
        assertEquals("新版本说明", app.text("update_message"));
        // A forced update has no cancel button and cannot be dismissed; the login screen stays and
        // nothing else is started.
        assertFalse(app.find("update_cancel").isShown());
        assertFalse(shadowOf(dialog()).isCancelable());
        assertTrue(app.current() instanceof LoginActivity);
        assertNull(shadowOf(app.app()).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpdateWithAutoUpdateOffCancelsOnToHome() {
        update("1");
        // With auto-update off, no APK URL is kept for a background download.
        SpUtils.setParam(app.app(), "autoupdate", false);
        tryLogin();
        assertTrue(app.await(() -> dialog() instanceof CustomUpdateDialog));
        app.click("update_cancel");
        // Cancel continues to home; next() is called until the home screen is current.
        assertTrue(app.await(() -> {
            if (!(app.current() instanceof MainActivity)) app.next();
            return app.current() instanceof MainActivity;
        }));
        assertEquals("", SpUtils.getParam(app.app(), "ApkUpdateUrl", ""));
    }

    @Test
    public void withAutoUpdateTheApkIsFetchedOnWifiAndOfferedAtTheNextStart() throws Exception {
        update("1");
        MainActivity first = login();
        // With auto-update left as seeded, login keeps the APK URL.
        assertEquals("http://files.example/teacher-2.apk", SpUtils.getParam(app.app(), "ApkUpdateUrl", ""));
        File apk = new File(DownloadConfig.DOWNLOAD_PATH + "teacher-2.apk");
        // Waits until the downloaded file has the same size as the server's copy.
        assertTrue(app.await(() -> apk.length() == new File("stubs/server/files/teacher-2.apk").length()));
        app.launch(); // the next start shows the install prompt
        assertTrue(app.await(() -> {
            // A fresh MainActivity, not the first one, must become current.
            if (!(app.current() instanceof MainActivity) || app.current() == first) app.next();
            return app.current() instanceof MainActivity && app.current() != first;
        }));
        assertTrue(app.tree().contains("版本更新"));
        // Accepting the prompt starts an install intent typed as an Android package archive.
        app.click("rightBtn");
        android.content.Intent install = shadowOf(app.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void versionCheckInSettingsSaysWhenThereIsNothingNew() {
        login();
        app.click("homeBtn");
        open("img_head", SettingActivity.class);
        app.scroll("person_info", true);
        open("grade_update", VersionUpdateActivity.class);
        assertEquals("已是最新版本", app.text("update_version"));
        // Goes back, raises the release and opens the screen again, so its check runs anew.
        app.back();
        update("1");
        open("grade_update", VersionUpdateActivity.class);
        assertEquals("发现新版本，点击更新", app.text("update_version"));
        app.click("rl_version_update");
        // Clicking the row when a newer version exists shows a dialog.
        assertNotNull(dialog());
    }

    @Test
    public void theSupportRowDialsAfterAsking() {
        app.launch();
        // The support row first shows the number in a dialog; its right button then starts a dial
        // intent for that number.
        app.click("loginCellLayout");
        assertTrue(app.tree().contains("010-0000-0000"));
        app.click("rightBtn");
        android.content.Intent dial = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-0000-0000", dial.getData().toString());
    }

    @Test
    public void findPasswordTextsANewPasswordThatThenLogsIn() {
        app.launch();
        // A login name that is not a phone number leaves the phone field empty, while a phone
        // number fills it.
        app.type("loginNameText", "小李");
        open("loginPasswordLayout", FindPasswordActivity.class);
        assertEquals("", app.text("find_password_phone"));
        app.back();
        app.type("loginNameText", USER);
        FindPasswordActivity find = open("loginPasswordLayout", FindPasswordActivity.class);
        assertEquals(USER, app.text("find_password_phone"));
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream(); // the SMS gateway prints the text it sends
        // Captures standard output in UTF-8 for the submit only; finally restores it even if the
        // click throws.
        System.setOut(new java.io.PrintStream(printed, true, java.nio.charset.StandardCharsets.UTF_8));
        try {
            app.click("find_password_submit");
        } finally {
            System.setOut(out);
        }
        assertEquals("新密码已发送到您的手机，请查收", app.toast());
        assertTrue(find.isFinishing());
        // (?s) lets .* cross line breaks, so the whole output is replaced by the digits after the
        // message for USER; with no match, sms keeps the full output and the last login fails.
        String sms = printed.toString(java.nio.charset.StandardCharsets.UTF_8).replaceAll("(?s).*短信 " + USER + "：您的新密码为：(\\d+).*", "$1");
        app.type("loginNameText", "13900000000");
        open("loginPasswordLayout", FindPasswordActivity.class);
        // An unregistered number is refused with its own toast.
        app.click("find_password_submit");
        assertEquals("该手机号未注册", app.toast());
        app.back();
        app.type("loginNameText", USER);
        app.type("passwordText", PASSWORD); // the old one no longer logs in, the texted one does
        app.click("btnLogIn");
        // Once a new password has been sent, the old one fails; the texted one then reaches home.
        assertEquals("用户名或密码错误", app.toast());
        app.type("passwordText", sms);
        app.click("btnLogIn");
        assertTrue(app.await(() -> {
            if (app.current() == null) app.next();
            return app.current() instanceof MainActivity;
        }));
    }

    @Test
    public void weeklyRecipesShowTheServersMealsOfADay() {
        login();
        app.click("homeBtn");
        // Drawer row 2 is the weekly recipes screen.
        app.row("menuListView", 2, false);
        app.next();
        app.click("cookbook_day1");
        assertTrue(app.tree().contains("番茄炒蛋"));
        app.click("cookbook_day2");
        // Switching days replaces the list instead of adding to it.
        assertTrue(app.tree().contains("红烧鸡腿") && !app.tree().contains("番茄炒蛋"));
        app.click("cookbook_day7");
        assertEquals(0, app.rows("cookbook_list"));
        // A day with no meals gives no rows and shows the empty text.
        assertTrue(app.find("cookbook_empty").isShown());
    }

    @Test
    public void backTwiceLeavesTheAppOnceOnlyHints() {
        MainActivity main = login();
        // HXSDKHelper's login flag is on at home and must be off after leaving.
        assertTrue(HXSDKHelper.getInstance().isLogined());
        app.back();
        // The first back only shows a hint toast; the second finishes home.
        assertEquals("再按一次退出程序", app.toast());
        assertFalse(main.isFinishing());
        app.back();
        assertTrue(main.isFinishing());
        assertFalse(HXSDKHelper.getInstance().isLogined());
    }

    @Test
    public void aSecondStartLogsInBySavedUser() {
        MainActivity first = login();
        app.launch();
        assertTrue(app.await(() -> {
            // The second launch must reach a new home screen without typing, using the saved user.
            if (app.current() == first) app.next();
            return app.current() instanceof MainActivity && app.current() != first;
        }));
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        app.launch();
        app.type("loginNameText", USER);
        app.type("passwordText", "");
        assertFalse(app.find("btnLogIn").isEnabled());
    }
}
