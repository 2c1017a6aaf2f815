package com.rallevik.teacher.myclass;

import com.rallevik.teacher.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyClassJobsTest extends AppTestBase {

    /** login → 我的班级 → a child → 历史信息 */
    @Test
    public void childHistory() {
        login();
        app.start(".myclass.MyClassActivity");
        app.row("myclass_gv", 0, false);
        app.next();
        app.click("stuInfo_rb_oldmsg");
        app.next();
        assertTrue(app.current() instanceof StudentHistoryActivity);
        System.out.println(app.tree());
    }
}
