/*
 * Maps grid positions to consecutive dates counted from a Monday start date and draws each day as
 * a plain TextView. Cell colours and style mark homework days, today and the selected day, taken
 * from setProPosition and setSelectedDate.
 */
package com.rallevik.teacher.commun.calendar.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历表格的适配器。count 为 42 时显示 cal 所在的月（6 周），为 7 时显示 cal 所在的周；
 * 每周从星期一开始。不属于 cal 所在月份的格子不显示日期。
 * 每格的日期文字 id 为 position + 500。
 */
public class CalendarGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final int count;
    private final int month;
    /** 第一格的日期 */
    private final Calendar start;
    /**
     * Stays null until setSelectedDate is called, and until then no cell is highlighted.
     */
    private Calendar selected;
    private List<Date> proPosition = new ArrayList<>();

    public CalendarGridViewAdapter(Context context, Calendar cal, int count) {
        this.context = context;
        this.count = count;
        month = cal.get(Calendar.MONTH);
        // A clone is adjusted so the caller's Calendar stays unchanged.
        start = (Calendar) cal.clone();
        // Month view starts from the 1st, and the next step moves back to the Monday of that week.
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 is 0 for Monday, 2 for
        // Wednesday and 6 for Sunday.
        if (count == 42) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        // 退回到星期一
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    }

    static int cellHeight(Context context) {
        // Cells are 40 dp high, so at density 2.0 that is 80 pixels.
        return (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    /** 是否月视图 */
    public boolean isShowMonth() {
        return count == 42;
    }

    public void setSelectedDate(Calendar cal) {
        selected = (Calendar) cal.clone();
    }

    /** 有作业的日期 */
    public void setProPosition(List<Date> dates) {
        // The list is kept by reference, and the grid must be redrawn for new dates to show.
        proPosition = dates;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Date getItem(int position) {
        // Position n is n days after start, so in month view position 0 is the first Monday and
        // position 41 is the Sunday six weeks later.
        Calendar day = (Calendar) start.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day.getTime();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 本格日期是否属于显示的月份 */
    private boolean isInMonth(int position) {
        Calendar day = Calendar.getInstance();
        day.setTime(getItem(position));
        // Only the month number is compared, against the month of the Calendar passed to the
        // constructor. In week view, a week spanning two months leaves the other month's days
        // blank.
        return day.get(Calendar.MONTH) == month;
    }

    /** 本格日期是否有作业 */
    private boolean hasHomework(int position) {
        // Each cell makes a linear scan over the homework dates.
        for (Date date : proPosition) {
            if (sameDay(date, getItem(position))) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        // Same day means same year and day of year in the default time zone, ignoring the time of
        // day.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is built on every call and convertView is not reused.
        TextView txtDay = new TextView(context);
        txtDay.setId(position + 500);
        txtDay.setGravity(Gravity.CENTER);
        txtDay.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight(context)));
        // Days outside the month return an empty cell of the same size.
        if (!isInMonth(position)) {
            return txtDay;
        }
        Date date = getItem(position);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        txtDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // Homework days are orange and all others black.
        txtDay.setTextColor(hasHomework(position) ? Color.rgb(255, 102, 0) : Color.BLACK);
        // Today is drawn bold.
        if (sameDay(date, new Date())) {
            txtDay.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The selected day gets a blue background and white text, overriding the homework colour.
        if (selected != null && sameDay(date, selected.getTime())) {
            txtDay.setBackgroundColor(Color.rgb(79, 195, 247));
            txtDay.setTextColor(Color.WHITE);
        }
        return txtDay;
    }
}
