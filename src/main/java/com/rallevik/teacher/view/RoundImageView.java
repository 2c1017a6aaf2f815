/*
 * Another name for CircleImageView: both constructors only pass through, so the image is clipped
 * to the same centered circle.
 */
package com.rallevik.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevik.teacher.widget.CircleImageView;

/**
 * 圆形图片
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
