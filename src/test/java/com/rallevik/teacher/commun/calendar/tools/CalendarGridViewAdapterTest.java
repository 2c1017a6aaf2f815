package com.rallevik.teacher.commun.calendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** 今日作业的日历：月视图 42 格、周视图 7 格，从星期一开始，别的月份的格子为空；日期文字的 id 为 position + 500 */
@RunWith(RobolectricTestRunner.class)
public class CalendarGridViewAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String[] labels(CalendarGridViewAdapter adapter) {
        CalendarGridView grid = new CalendarGridView(context);
        String[] texts = new String[adapter.getCount()];
        for (int i = 0; i < texts.length; i++) {
            TextView day = (TextView) adapter.getView(i, null, grid);
            assertEquals(i + 500, day.getId());
            texts[i] = day.getText().toString();
        }
        return texts;
    }

    @Test
    public void monthViewStartsOnMondayAndBlanksOtherMonths() {
        // 2026 年 2 月 1 日是星期日
        CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(context, new GregorianCalendar(2026, Calendar.FEBRUARY, 15), 42);
        assertTrue(adapter.isShowMonth());
        String[] texts = labels(adapter);
        assertEquals(42, texts.length);
        for (int i = 0; i < 6; i++) {
            assertEquals("", texts[i]);
        }
        assertEquals("1", texts[6]);
        assertEquals("28", texts[33]);
        assertEquals("", texts[34]);
    }

    @Test
    public void weekViewShowsTheWeekOfTheDate() {
        // 2026 年 3 月 31 日是星期二，那一周是 3 月 30 日到 4 月 5 日
        CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(context, new GregorianCalendar(2026, Calendar.MARCH, 31), 7);
        assertFalse(adapter.isShowMonth());
        String[] texts = labels(adapter);
        assertEquals("30", texts[0]);
        assertEquals("31", texts[1]);
        assertEquals("", texts[2]);
        assertEquals("", texts[6]);
    }
}
