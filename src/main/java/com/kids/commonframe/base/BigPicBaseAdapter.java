/*
 * Makes the low-resolution address abstract, so every subclass must supply ImageAdapter's fallback
 * image.
 */
package com.kids.commonframe.base;

import android.content.Context;

/**
 * 班级圈大图适配器, 带缩略图地址
 */
public abstract class BigPicBaseAdapter<T> extends ImageAdapter<T> {

    public BigPicBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract String getImglowResUri(int position);
}
