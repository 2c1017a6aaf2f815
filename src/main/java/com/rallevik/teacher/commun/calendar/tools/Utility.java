/*
 * Sizes a calendar GridView so it fits exactly its rows of cells, then asks the enclosing layout
 * to measure again.
 */
package com.rallevik.teacher.commun.calendar.tools;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class Utility {

    /** 按行数设置日历表格的高度（每行一格的高度） */
    public static void setCalenderGridViewHeight(GridView gridView, RelativeLayout mainLayout, Activity activity) {
        // Ceiling division over seven columns: 31 cells give (31+6)/7 = 5 rows, 35 give 5, 36 give
        // 6.
        int rows = (gridView.getAdapter().getCount() + 6) / 7;
        int height = rows * CalendarGridViewAdapter.cellHeight(activity);
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        gridView.setLayoutParams(lp);
        // Without this, the parent can keep its old measured height after the grid changes.
        mainLayout.requestLayout();
    }
}
