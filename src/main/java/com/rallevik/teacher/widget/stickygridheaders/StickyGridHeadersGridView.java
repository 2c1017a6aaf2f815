/*
 * Adds nothing to GridView; both constructors only pass their arguments on, so it behaves as a
 * plain GridView.
 */
package com.rallevik.teacher.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按日期分组的照片、视频表格
 */
public class StickyGridHeadersGridView extends GridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
