/*
 * Checks the roll call screen opened from the home grid: submitting attendance states, the day's
 * leave list that stops showing once accepted, check-in photos behind a child's head picture,
 * paged leave messages and the children of another class. openRollcall waits for an exact child
 * count, and cell and badge read views and drawable resource ids from the rows of gview.
 */
package com.rallevik.teacher;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.teacher.commun.SelectImageActivity;
import com.rallevik.teacher.setting.ChangeClassActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 点名: roll call, today's leave list, check-in photos, leave messages (home → 点名) */
public class RollcallJobsTest extends AppTestBase {

    /** home grid item 2 (点名), then waits for the children */
    private void openRollcall(int children) {
        // Row 2 of mainMenuGv opens roll call; if the child count never matches, the wait fails
        // with the message "children".
        app.row("mainMenuGv", 2, false);
        app.next();
        assertTrue(app.current() instanceof RollcallActivity);
        assertTrue("children", app.await(() -> app.rows("gview") == children));
    }

    private View cell(int i, String id) {
        GridView grid = (GridView) app.find("gview");
        // Resolves the view id by name from the app's resources and searches only the i-th child
        // of the grid, so row i must currently be laid out.
        return grid.getChildAt(i).findViewById(app.app().getResources().getIdentifier(id, "id", app.app().getPackageName()));
    }

    private int badge(int i) {
        // Badges are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) cell(i, "cir_student_status")).getDrawable()).getCreatedFromResId();
    }

    private void reopenRollcall(int children) {
        app.back();
        openRollcall(children);
    }

    @Test
    public void rollCallStoresTheStates() {
        login();
        openRollcall(2);
        assertEquals("共2 位宝宝", app.text("tv_baby_count"));
        assertEquals("张小明", ((TextView) cell(0, "tv_name")).getText().toString());
        // Selects everyone and marks them as arrived, then picks child 1 and marks it sick; after
        // reopening, child 0 shows the arrived badge and child 1 the sick badge.
        app.click("rbt_selectall");
        app.click("tv_incomeKin");
        cell(1, "img_touxiang").performClick();
        app.click("tv_sick_leave");
        app.click("commitBtn");
        assertTrue(app.await(() -> app.tree().contains("宝宝考勤情况提交完成")));
        // rightBtn accepts the day's leave list before going back, and reopening reloads the
        // badges.
        app.click("rightBtn");
        reopenRollcall(2);
        assertEquals(R.drawable.badge_income, badge(0));
        assertEquals(R.drawable.badge_sick, badge(1));
    }

    @Test
    public void leaveListIsAgreedOnce() {
        login();
        openRollcall(2);
        assertTrue(app.tree().contains("今日宝宝请假名单"));
        assertTrue(app.tree().contains("王小红"));
        app.click("rightBtn");
        reopenRollcall(2);
        // Once accepted, the leave list no longer shows and the child on leave has the absence
        // badge.
        assertFalse(app.tree().contains("今日宝宝请假名单"));
        assertEquals(R.drawable.badge_absence, badge(1));
    }

    @Test
    public void headPictureShowsTheCheckInPhotos() {
        login();
        openRollcall(2);
        // Only the child with a check-in photo shows the head picture icon; tapping child 0's
        // opens a one-image viewer whose imageList extra holds that photo.
        assertEquals(View.GONE, cell(1, "iv_head_icon_pic").getVisibility());
        cell(0, "iv_head_icon_pic").performClick();
        app.next();
        assertTrue(app.current() instanceof SelectImageActivity);
        assertEquals("1/1", app.text("titleText"));
        assertEquals("http://files.example/photo.jpg",
            app.current().getIntent().getStringArrayListExtra("imageList").get(0));
    }

    @Test
    public void leaveMessagesComeInPages() {
        login();
        openRollcall(2);
        open("icon_right", AskForLeaveRecordActivity.class);
        // The first page shows 10 messages dated today; one pull-up brings the count to 11.
        assertTrue(app.await(() -> app.rows("pullListView") == 10));
        assertEquals("请假日期: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), app.text("tv_time"));
        app.pull("pullListView", true);
        assertTrue(app.await(() -> app.rows("pullListView") == 11));
    }

    @Test
    public void anotherClassShowsItsOwnChildren() {
        login();
        open("selectClassTv", ChangeClassActivity.class);
        assertTrue(app.await(() -> app.rows("lv_change_class") == 2));
        app.row("lv_change_class", 1, false);
        assertEquals("中二班", app.text("selectClassTv"));
        // The finally block switches back to row 0, so later tests see the first class whatever
        // this one asserts.
        try {
            openRollcall(2);
            assertEquals("赵小亮", ((TextView) cell(0, "tv_name")).getText().toString());
            assertFalse(app.tree().contains("今日宝宝请假名单"));
        } finally {
            app.back();
            open("selectClassTv", ChangeClassActivity.class);
            app.await(() -> app.rows("lv_change_class") == 2);
            app.row("lv_change_class", 0, false);
        }
    }

    @Test
    public void nothingSelectedIsRefused() {
        login();
        openRollcall(2);
        app.back(); // the day's leave list
        // Selecting all and then cancelling leaves nobody chosen, so the leave button asks for
        // students and commit asks for a state change type.
        app.click("rbt_selectall");
        app.click("rbt_cancelselect");
        app.click("tv_leaveKin");
        assertEquals("请选择学生", app.toast());
        app.click("commitBtn");
        assertEquals("请选择考勤状态变更类型", app.toast());
    }
}
