/*
 * Exercises the teaching-plan screens against the server data: the plan list and deleting from it,
 * the school's plan templates, month and week plans being saved and published, and screens that
 * tests start directly. Most tests log in and reach the list through the home menu. rows() reads
 * the list's Program items as title plus state code, so one assertion checks both. plan() finds a
 * plan in the server's programs by title to check what the app stored. A rule from the base class
 * wraps every test, since these tests add and delete plans.
 */
package com.rallevik.teacher.teachingprogram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.host.MediaProvider;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.Attach;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.works.ChoosePublishTargetActivity;
import com.rallevik.teacher.works.MyProgramSubmitForCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 教学计划：列表与删除（KJ07001、KJ07009、KJ07003），月计划、周计划的保存与发布（KJ07004/05/06/08），以及没有入口的计划页面 */
public class PlanJobsTest extends AppTestBase {
    /**
     * Built by the base class's keepSeed and applied around each test.
     */
    @Rule
    public final ExternalResource seed = keepSeed();

    /**
     * The home menu's second row (index 1) opens the plan list; the await waits for the first
     * page, so tests can index rows at once.
     */
    private void openPlans() {
        login();
        app.click("homeBtn");
        app.row("menuListView", 1, false);
        app.next();
        assertTrue(app.current() instanceof TeachingProgramActivity);
        assertTrue(app.await(() -> !rows().isEmpty()));
    }

    /** 显示着的计划列表：每行“标题 状态码” */
    private List<String> rows() {
        // Walks adapter positions between header and footer views, so indexes match data rows as
        // the driver's row() counts them.
        ListView list = ((PullToRefreshListView) app.find("pullListView")).getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            Program p = (Program) list.getItemAtPosition(i);
            // A plan with no state is listed by title alone, as the school templates are.
            rows.add(p.getState() == null ? p.getTitle() : p.getTitle() + " " + p.getState());
        }
        return rows;
    }

    /**
     * Exact match on Title; null when absent, which the deletion check relies on.
     */
    private JSONObject plan(String title) {
        return serverData().getJSONArray("programs").stream().map(o -> (JSONObject) o)
                .filter(p -> title.equals(p.getString("Title"))).findFirst().orElse(null);
    }

    /**
     * Only the latest dialog Robolectric recorded is checked, and a dismissed one counts as not
     * showing.
     */
    private boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** 标题栏右侧菜单：tv_week 为保存，tv_month 为发布 */
    private void menu(String icon, String item) {
        // The title bar icon opens the menu; the item is tapped in that popup.
        app.click(icon);
        app.click(item);
    }

    @Test
    public void listDeleteAndOpenSchoolPlan() {
        openPlans();
        assertTrue(rows().containsAll(Arrays.asList("好习惯周计划 5", "第一周周计划 1", "上月月计划 4", "本月月计划 1")));
        // find returns the first program_state on screen, so this checks the top row's label.
        assertEquals("未通过", app.text("program_state"));
        // 审核通过的计划长按不能删除
        app.row("pullListView", rows().indexOf("上月月计划 4"), true);
        assertFalse(dialogShowing());
        // A plan in state 5 can be deleted: the long press asks to confirm.
        app.row("pullListView", rows().indexOf("好习惯周计划 5"), true);
        app.click("确定");
        assertTrue(app.await(() -> "删除成功！".equals(app.toast())));
        assertFalse(rows().contains("好习惯周计划 5"));
        // The server data keeps the title without the state code and no longer holds the plan.
        assertNull(plan("好习惯周计划"));

        // The tab is found by its text; it lists the school's templates.
        app.click("园所计划");
        assertEquals(Arrays.asList("月计划模板：认识冬天", "周计划模板：好习惯"), rows());
        app.row("pullListView", 0, false);
        app.next();
        assertTrue(app.current() instanceof MyProgramEditForMonthActivity);
        assertTrue(app.await(() -> app.rows("list_view") == 2));
        assertEquals("目标1:观察冬天的天气", app.text("target"));
        // A template opens read-only: its two goals show but add_program does not.
        assertFalse(app.find("add_program").isShown());
    }

    @Test
    public void createOpenAndPublishMonthPlan() {
        openPlans();
        // On the list screen tv_month starts a new month plan.
        menu("title_iv_rigth", "tv_month");
        app.next();
        assertTrue(app.current() instanceof MyProgramForMonthActivity);
        // The month grid is the flipper's first child; its positions equal Calendar.MONTH, which
        // counts from 0.
        AdapterView<?> months = (AdapterView<?>) ((android.view.ViewGroup) app.find("flipper")).getChildAt(0);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
        // 本月已有月计划：不能再选
        assertTrue(app.await(() -> months.getAdapter().getView(thisMonth, null, months).findViewById(R.id.tv_month).isSelected()));
        app.row("flipper", thisMonth, false);
        // A month that already has a plan starts no screen.
        assertEquals("nothing was started", app.next());

        // Six months on, wrapped by 12, is a month without a plan; e.g. MONTH 9 gives 3, titled
        // with the current year and 4.
        int free = (thisMonth + 6) % 12;
        String title = Calendar.getInstance().get(Calendar.YEAR) + "年" + (free + 1) + "月计划";
        app.row("flipper", free, false);
        app.next();
        assertEquals(title, app.text("tv_date"));
        // Saving with no goals is refused with that toast.
        menu("title_iv_rigth", "tv_week");
        assertEquals("未添加月计划", app.toast());
        app.back(); // the menu stays open
        // The first goal is numbered 目标1 in the list.
        open("add_program", EditForMonthActivity.class);
        app.type("activity_content", "认识数字");
        app.click("title_right_bt");
        assertEquals("目标1:认识数字", app.text("target"));
        // Saving returns to the month screen; back on the list, the plan has state 1 and the
        // server holds its one goal in Contents.
        menu("title_iv_rigth", "tv_week");
        assertTrue(app.await(() -> app.current() instanceof MyProgramForMonthActivity));
        app.back();
        assertTrue(app.await(() -> rows().contains(title + " 1")));
        assertEquals(Arrays.asList("认识数字"), plan(title).getJSONArray("Contents"));

        // 打开自己的计划（KJ07006），加一个目标后发布
        app.row("pullListView", rows().indexOf(title + " 1"), false);
        // Opening the saved plan loads its single goal.
        app.next();
        assertTrue(app.await(() -> app.rows("list_view") == 1));
        open("add_program", EditForMonthActivity.class);
        app.type("activity_content", "学会数到十");
        app.click("title_right_bt");
        // Publishing with a second goal returns to the list with state 2 and both goals stored in
        // order.
        menu("title_iv_rigth", "tv_month");
        assertTrue(app.await(() -> app.current() instanceof TeachingProgramActivity && rows().contains(title + " 2")));
        assertEquals(Arrays.asList("认识数字", "学会数到十"), plan(title).getJSONArray("Contents"));
    }

    @Test
    public void aGoalAddedAfterLeavingAGoalUnchangedIsAppended() {
        openPlans();
        app.row("pullListView", rows().indexOf("本月月计划 1"), false);
        app.next();
        assertTrue(app.await(() -> app.rows("list_view") == 2));
        // Opens the first goal and leaves it with title_left_bt without changes.
        app.row("list_view", 0, false);
        app.next();
        assertTrue(app.current() instanceof EditForMonthActivity);
        app.click("title_left_bt");
        assertTrue(app.current() instanceof MyProgramEditForMonthActivity);
        open("add_program", EditForMonthActivity.class);
        app.type("activity_content", "学会数到十");
        app.click("title_right_bt");
        // A goal added after that is appended as a third row and does not replace goal 1, which
        // still shows first.
        assertEquals(3, app.rows("list_view"));
        assertEquals("目标1:认识冬天", app.text("target"));
    }

    @Test
    public void createOpenAndPublishWeekPlan() {
        openPlans();
        menu("title_iv_rigth", "tv_week");
        app.next();
        assertTrue(app.current() instanceof MyProgramEditForWeekActivity);
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d + 5) % 7 is the days back to
        // Monday; e.g. Wednesday 4 gives 2, Sunday 1 gives 6, Monday 2 gives 0.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String start = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
        String title = app.text("tv_date");
        // Only the start of the title is checked, not the end date after 至.
        assertTrue(title.startsWith(start + "至"));

        app.click("add_program");
        // The first entry of the add dialog opens the week item editor.
        app.row("select_dialog_listview", 0, false);
        app.next();
        assertTrue(app.current() instanceof EditForWeekActivity);
        app.click("action_complete");
        // Completing with no title shows a message dialog, closed with 确认.
        assertEquals("标题不能为空", app.text("message"));
        app.click("确认");
        // Pairs of field id and list index: hour indexes 2 and 3 give 09 and 10, minute indexes 1
        // and 0 give 15 and 00, as the next assertion expects.
        String[][] picks = {{"activity_start_hour", "2"}, {"activity_start_minute", "1"}, {"activity_end_hour", "3"}, {"activity_end_minute", "0"}};
        for (String[] pick : picks) {
            app.click(pick[0]);
            app.row("select_dialog_listview", Integer.parseInt(pick[1]), false);
        }
        app.type("activity_input_name", "户外活动");
        app.type("activity_content", "跳绳比赛");
        app.click("action_complete");
        assertEquals("周一 09:15-10:00 户外活动：跳绳比赛", app.text("target"));
        // On the week editor the menu icon is titleRightImg.
        menu("titleRightImg", "tv_week");
        assertEquals("保存成功！", app.toast());
        assertTrue(app.await(() -> app.current() instanceof TeachingProgramActivity && rows().contains(title + " 1")));
        // The stored item is dated on that Monday, with the chosen times and item name.
        JSONObject item = plan(title).getJSONArray("Items").getJSONObject(0);
        assertEquals(start + " 09:15 10:00 户外活动", item.getString("ExecuteDate") + " " + item.getString("BeginTime") + " "
                + item.getString("EndTime") + " " + item.getString("ItemName"));

        app.row("pullListView", rows().indexOf(title + " 1"), false);
        app.next();
        assertTrue(app.await(() -> app.rows("list_view") == 1));
        assertEquals("周一 09:15-10:00 户外活动：跳绳比赛", app.text("target"));
        // Reopening shows the saved item; publishing moves the plan to state 2.
        menu("titleRightImg", "tv_month");
        assertEquals("发布成功！", app.toast());
        assertTrue(app.await(() -> app.current() instanceof TeachingProgramActivity && rows().contains(title + " 2")));
    }

    /** 没有入口的审核页：不通过并写备注，下载附件 */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reviewPlanAndDownloadAttachment() {
        login();
        Robolectric.setupContentProvider(MediaProvider.class, "media"); // the device's gallery, which the download adds to
        // The intent is built by hand with a title, start date, goals and an attachment; the
        // activity is built outside the driver's stack, so its views are clicked directly.
        Attach attach = new Attach();
        attach.setAttachName("photo.jpg");
        attach.setAttachPath("http://files.cdn.example/photo.jpg");
        Intent intent = new Intent(app.app(), MyProgramSubmitForCreateActivity.class).putExtra("Stype", "3")
                .putExtra("Title", "审核的计划").putExtra("StartDate", "2026-12-01")
                .putExtra("ContentList", new ArrayList<>(Arrays.asList("认识冬天")))
                .putExtra("AttachList", new ArrayList<>(Arrays.asList(attach)));
        Activity review = Robolectric.buildActivity(MyProgramSubmitForCreateActivity.class, intent).setup().get();
        // This screen's goal label uses a full-width colon, unlike the list's 目标1:.
        assertEquals("目标1：认识冬天", ((TextView) review.findViewById(R.id.targetTv)).getText().toString());
        review.findViewById(R.id.downloadBtn).performClick();
        // The download lands under DCIM/Camera and must reach exactly 1066 bytes, so a partial
        // write keeps the await waiting.
        assertTrue(app.await(() -> new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg").length() == 1066));
        // The file is also found in the public Pictures folder.
        assertTrue(app.await(() -> new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg").length() > 0));

        // no_ok picks the rejection; the remark is typed into remarksEt before confirming.
        review.findViewById(R.id.no_ok).performClick();
        ((TextView) review.findViewById(R.id.remarksEt)).setText("目标太少");
        review.findViewById(R.id.confirmBtn).performClick();
        // The review reaches the server as a plan titled as in the intent.
        assertTrue(app.await(() -> plan("审核的计划") != null));
        assertEquals("2 目标太少", plan("审核的计划").getString("ReviewState") + " " + plan("审核的计划").getString("ReviewReason"));
        assertEquals("5", plan("审核的计划").getString("State")); // 未通过
        assertEquals("photo.jpg", plan("审核的计划").getJSONArray("Attach").getJSONObject(0).getString("AttachName"));
    }

    /** 选择发布对象：角色和班级（KJ10005），以结果返回 */
    @Test
    @SuppressWarnings("unchecked")
    public void choosePublishTarget() {
        login();
        // Started directly with the stype extra; the grid loads two classes.
        Activity choose = app.start(".works.ChoosePublishTargetActivity", "stype=3");
        assertTrue(app.await(() -> app.rows("classGrid") == 2));
        app.click("确定");
        // Confirming with no class is refused.
        assertEquals("请选择班级！", app.toast());
        app.click("studentBtn");
        app.row("classGrid", 1, false);
        app.click("确定");
        // With the student role and the second class picked, confirming finishes the screen with
        // its result.
        assertTrue(choose.isFinishing());
        Intent data = shadowOf(choose).getResultIntent();
        assertEquals(Arrays.asList("学生"), data.getSerializableExtra("targetList"));
        // The cast is unchecked, hence the suppression on the method.
        assertEquals("中二班", ((List<ClassInfo>) data.getSerializableExtra("ClassForCheckedList")).get(0).getName());
    }

    /** 旧版的计划页面：我的计划、园所计划（活动和片段）、空白页 */
    @Test
    public void olderPlanScreens() {
        login();
        // Each older screen is pushed on the driver's stack, and each await counts xListView rows
        // on the top screen.
        app.start(".teachingprogram.MyProgramActivity");
        assertTrue(app.await(() -> app.rows("xListView") >= 4));
        app.start(".teachingprogram.SchoolProgramActivity");
        assertTrue(app.await(() -> app.rows("xListView") >= 2));
        assertEquals("月计划模板：认识冬天", app.text("tv_title"));
        // The fragment is hosted in a plain FragmentActivity built outside the driver; commitNow
        // attaches it at once, and its list is read through getView().
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TeachingProgramFragment fragment = new TeachingProgramFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(app.await(() -> ((AdapterView<?>) fragment.getView().findViewById(R.id.xListView)).getCount() >= 2));
        // EmptyActivity only has to open and be on top.
        app.start(".teachingprogram.EmptyActivity");
        assertTrue(app.current() instanceof EmptyActivity);
    }
}
