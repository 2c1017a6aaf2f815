/*
 * A plain ScrollView that returns itself as the pull root view and can resize the header image,
 * which is the first view inside its single child layout.
 */
package com.rallevik.teacher.widget.pullzoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 首页可滚动区域：唯一的子布局（竖向 LinearLayout）中第一个子 View 为顶部大图
 */
public class PullToZoomScrollViewEx extends ScrollView {

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView getPullRootView() {
        return this;
    }

    /** 设置顶部大图的尺寸 */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // Has no effect unless that child layout exists and holds at least one view, for example
        // before inflation.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).getChildAt(0).setLayoutParams(layoutParams);
        }
    }
}
