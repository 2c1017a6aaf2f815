/*
 * Same pager behavior as BigPicViewHelper, built with a grid instead of a list; every argument
 * goes straight to the parent constructor.
 */
package com.kids.commonframe.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 家园联系册大图浏览
 */
public class ShowPicViewHelper extends BigPicViewHelper {

    public ShowPicViewHelper(Activity activity, FrameLayout pagerLayout, ImageAdapter<?> adapter, View gridView, View rootLayout) {
        super(activity, pagerLayout, adapter, gridView, rootLayout);
    }
}
