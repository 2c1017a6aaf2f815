/*
 * A plain EditText subclass with no behavior of its own; both constructors only call the
 * superclass.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 班级圈内容输入框
 */
public class FilterEditText extends EditText {

    public FilterEditText(Context context) {
        super(context);
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
