/*
 * Declares what a zoomable view exposes: its root view of type T, its header and zoom views,
 * handling of styled attributes, and four boolean state flags.
 */
package com.rallevik.teacher.widget.pullzoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 拉伸接口
 *
 */
public interface IPullToZoom<T extends View> {

    boolean isHideHeader();

    void handleStyledAttributes(TypedArray ta);

    T getPullRootView();

    View getHeaderView();

    View getZoomView();

    boolean isZooming();

    boolean isParallax();

    boolean isPullToZoomEnabled();

}
