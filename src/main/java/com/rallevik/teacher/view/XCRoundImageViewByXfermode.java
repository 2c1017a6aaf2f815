/*
 * A CircleImageView subclass that adds nothing; it draws through the parent's centered circular
 * clip, whose radius comes from the shorter side.
 */
package com.rallevik.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevik.teacher.widget.CircleImageView;

/**
 * 圆形头像
 */
public class XCRoundImageViewByXfermode extends CircleImageView {

    public XCRoundImageViewByXfermode(Context context) {
        super(context);
    }

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
