/*
 * Grid of seven equal columns with no spacing, one cell per calendar day; the transparent selector
 * keeps a tapped cell from being highlighted.
 */
package com.rallevik.teacher.commun.calendar.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;

/**
 * 日历表格：7 列，一格一天
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER);
        setVerticalSpacing(0);
        setHorizontalSpacing(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
}
