/*
 * A ViewPager subclass that adds nothing; paging, adapters and listeners all come from the
 * support-library ViewPager.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 大图浏览的 ViewPager
 */
public class JazzyViewPager extends ViewPager {

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
