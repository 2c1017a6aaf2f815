/*
 * Robolectric tests for today's homework screen: browsing days on the month calendar, opening the
 * editor on an empty future day, and creating, editing and publishing homework with an uploaded
 * attachment. The calendar helpers turn a day of the month into its grid position and view id, and
 * awaitContent polls until the first item of the day's list carries the expected text. today()
 * finds today's entry for class 101 in serverData(). Tests remove that entry to start from an
 * empty day; one of them puts it back in a finally block.
 */
package com.rallevik.teacher.homework;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevik.host.MediaProvider;
import com.rallevik.teacher.AppTestBase;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.rallevik.teacher.bean.Work;
import com.rallevik.teacher.homecontact.EditHomeContactMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 今日作业：按日期查看（KJ12008、KJ12010），布置、编辑和发布（KJ16002 + 七牛、KJ12009） */
public class HomeworkJobsTest extends AppTestBase {
    /**
     * Text colour the calendar gives to days that have homework. Days without homework are
     * expected in black.
     */
    private static final int MARKED = Color.rgb(255, 102, 0);

    private void openHomework() {
        login();
        app.click("homeBtn");
        app.row("menuListView", 4, false);
        app.next();
        assertTrue(app.current() instanceof TodayHomeworkActivity);
    }

    /** 日历显示的那一页上某天的格子：id 为 position + 500，每周从星期一开始 */
    private int position(Calendar month, int day) {
        // Works on a clone so the caller's Calendar keeps its day.
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, and (d+5)%7 maps Monday to 0 and Sunday to 6.
        // Example: a month starting on Wednesday (4) gives (4+5)%7=2, so day 15 sits at 2+14=16,
        // with view id 516.
        return (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1;
    }

    private int color(Calendar month, int day) {
        return ((TextView) app.find(String.valueOf(position(month, day) + 500))).getCurrentTextColor();
    }

    /** 日历顶部的年月（标题布局 id 77） */
    private void assertMonth(Calendar month) {
        // Calendar months are zero-based, so 1 is added and the result is padded to two digits,
        // for example "2026年03月".
        String title = month.get(Calendar.YEAR) + "年" + String.format("%02d", month.get(Calendar.MONTH) + 1) + "月";
        assertEquals(title, ((TextView) ((ViewGroup) app.find("77")).getChildAt(0)).getText().toString());
    }

    /** 当天作业列表的第一条内容，没有时为 null */
    private String firstContent() {
        AdapterView<?> list = (AdapterView<?>) app.find("ll_homework_content");
        // Returns null when the list is hidden or empty. awaitContent compares with
        // text.equals(...), so null never satisfies it.
        return list.isShown() && list.getCount() > 0 ? ((Work) list.getItemAtPosition(0)).getContent() : null;
    }

    private void awaitContent(String text) {
        // Passes the dumped view tree as the failure message, so a timeout shows what was on
        // screen.
        assertTrue(app.tree(), app.await(() -> app.current() instanceof TodayHomeworkActivity && text.equals(firstContent())));
    }

    /** 服务器上今天这个班的作业 */
    private JSONObject today() {
        // Formats today in the JVM's default time zone, matching the plain yyyy-MM-dd strings in
        // CreateDate.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return serverData().getJSONArray("homework").stream().map(o -> (JSONObject) o)
                .filter(h -> date.equals(h.getString("CreateDate")) && "101".equals(h.getString("ClassId"))).findFirst().orElse(null);
    }

    @Test
    public void homeworkByDayAndMonth() {
        openHomework();
        app.click("flipper_hide_show");
        Calendar month = Calendar.getInstance();
        assertMonth(month);
        // Tapping the grid cell for day 1 of the current month loads that day's homework.
        app.row("55", position(month, 1), false);
        awaitContent("和爸爸妈妈一起读绘本");

        // 滑到上个月：重新查询有作业的日子
        app.swipe("55", false);
        // Moves to the first of the previous month, matching the page after the swipe. Only year
        // and month are used by assertMonth and position.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -1);
        assertMonth(month);
        assertEquals(MARKED, color(month, 15));
        assertEquals(Color.BLACK, color(month, 14));
        app.row("55", position(month, 15), false);
        awaitContent("观察树叶的颜色");
        assertEquals(1, ((AdapterView<?>) app.find("gv_homework_file")).getCount());
    }

    @Test
    public void editOnAFutureDayWithoutHomeworkOpensTheEditor() {
        // Removing today's entry makes today show "暂无作业". The finally block appends it again so
        // later tests see the seed.
        JSONObject seeded = today();
        serverData().getJSONArray("homework").remove(seeded);
        try {
            openHomework();
            assertTrue(app.tree(), app.await(() -> "暂无作业".equals(app.text("tv_no_homework"))));
            app.click("flipper_hide_show");
            // Swiping with true moves the calendar forward one month, as the +1 month assertion
            // checks.
            app.swipe("55", true);
            Calendar month = Calendar.getInstance();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, 1);
            assertMonth(month);
            app.row("55", position(month, 1), false);
            // 选中的日子留在下个月，滑回本月后编辑按钮仍在
            app.swipe("55", false);
            // Opens the editor from the current month's edit button after returning from the day
            // selected next month.
            open("btn_editBtn", TodayHomeworkEditActivity.class);
        } finally {
            serverData().getJSONArray("homework").add(seeded);
        }
    }

    @Test
    public void createEditAndPublishHomework() throws Exception {
        serverData().getJSONArray("homework").remove(today());
        // Registers the host's MediaProvider under the "media" authority before the picker opens,
        // where the test expects two images.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        openHomework();
        assertTrue(app.tree(), app.await(() -> "暂无作业".equals(app.text("tv_no_homework"))));
        open("btn_createBtn", TodayHomeworkEditActivity.class);
        // Saving with no content is refused with a toast.
        app.click("saveBtn");
        assertEquals("您还没有编辑作业，请您先编辑！", app.toast());

        app.type("et_homework_content", "认识十种水果");
        app.row("grid_view", 0, false);
        app.next();
        assertTrue(app.current() instanceof AttachmentSelectActivity);
        assertTrue(app.await(() -> app.rows("attachment_images") == 2));
        app.row("attachment_images", 0, false);
        // One image chosen out of a limit of 5.
        assertEquals("完成(1/5)", app.text("attachment_done"));
        app.click("attachment_done");
        app.click("saveBtn");
        awaitContent("认识十种水果");
        AdapterView<?> files = (AdapterView<?>) app.find("gv_homework_file");
        assertEquals(1, files.getCount());
        // 附件已传到七牛，按作业里的地址取得到
        String path = ((SelectHomeFile) files.getItemAtPosition(0)).getPath();
        // The path the screen shows equals the Path saved in today's server entry, and fetching it
        // must answer 200 with a non-empty body.
        assertEquals(path, today().getJSONArray("Files").getJSONObject(0).getString("Path"));
        HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // 编辑后发布：打开家园联系册，今日作业随广播刷新
        open("tv_editBtn", TodayHomeworkEditActivity.class);
        app.type("et_homework_content", "认识五种蔬菜");
        // createBtn publishes and may start the home-contact editor. next() follows that activity
        // if one was started, and back() returns to the homework screen, which is then refreshed.
        app.click("createBtn");
        assertEquals("保存成功！", app.toast());
        app.next(); // 联系册页面不在时打开它
        if (app.current() instanceof EditHomeContactMainActivity) app.back();
        awaitContent("认识五种蔬菜");
        assertEquals(1, ((AdapterView<?>) app.find("gv_homework_file")).getCount());
        // The server's first work item holds the edited text, and the attachment count stays at
        // one.
        assertEquals("认识五种蔬菜", today().getJSONArray("Works").getJSONObject(0).getString("Content"));
    }
}
