/*
 * Adds no behaviour of its own: both constructors pass straight to MyGridView.
 */
package com.rallevik.teacher.chaui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevik.teacher.widget.MyGridView;

/**
 * 群成员表格，高度展开（同 MyGridView）
 */
public class ExpandGridView extends MyGridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
