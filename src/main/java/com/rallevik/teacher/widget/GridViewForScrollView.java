/*
 * Inherits MyGridView's measuring, so it grows to the height of all its rows; both constructors
 * only pass through.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 中的 GridView（同 MyGridView）
 */
public class GridViewForScrollView extends MyGridView {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
