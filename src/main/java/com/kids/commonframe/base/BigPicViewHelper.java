/*
 * Owns a black ViewPager that fills the given FrameLayout and stays hidden until a picture is
 * opened. Opening binds or refreshes the adapter, jumps to the requested page and shows the frame.
 * Closing only hides the frame. showPager lets a back handler close the pager and learn whether it
 * was open.
 */
package com.kids.commonframe.base;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 大图浏览: 在给定的 FrameLayout 中用 ViewPager 全屏显示图片
 */
public class BigPicViewHelper {
    private final FrameLayout pagerLayout;
    private final ViewPager viewPager;
    private final ImageAdapter<?> adapter;

    public BigPicViewHelper(Activity activity, FrameLayout pagerLayout, ImageAdapter<?> adapter, View listView, View rootLayout) {
        this.pagerLayout = pagerLayout;
        this.adapter = adapter;
        viewPager = new ViewPager(activity);
        viewPager.setBackgroundColor(Color.BLACK);
        pagerLayout.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pagerLayout.setVisibility(View.GONE);
    }

    /** 从缩略图打开第 index 张 */
    public void zoomImageFromThumb(View thumbView, int index) {
        // The adapter is bound on the first open only. Later opens refresh it, and because
        // ImageAdapter reports POSITION_NONE, every page is rebuilt from the current list.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(index, false);
        pagerLayout.setVisibility(View.VISIBLE);
    }

    /** 关闭大图 */
    public void zoomInHome(View targetView) {
        pagerLayout.setVisibility(View.GONE);
    }

    /** 正在显示时关闭并返回 true */
    public boolean showPager() {
        if (pagerLayout.getVisibility() == View.VISIBLE) {
            zoomInHome(null);
            return true;
        }
        return false;
    }
}
