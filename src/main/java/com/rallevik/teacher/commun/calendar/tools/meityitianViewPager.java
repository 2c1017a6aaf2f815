/*
 * A ViewPager whose height wraps its tallest page instead of filling the parent.
 */
package com.rallevik.teacher.commun.calendar.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 日历的 ViewPager：高度等于日历页的高度
 */
public class meityitianViewPager extends ViewPager {

    public meityitianViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getLayoutParams().height;
            // A child with a fixed positive height is measured at exactly that height; any other
            // child is measured unconstrained so it reports its natural height.
            child.measure(widthMeasureSpec, h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or all measured heights zero, the caller's original height spec is
        // used.
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
