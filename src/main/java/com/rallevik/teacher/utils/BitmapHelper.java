/*
 * Returns the process-wide universal-image-loader instance.
 */
package com.rallevik.teacher.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载器（universal-image-loader）
 */
public class BitmapHelper {

    public static ImageLoader getBitmapUtils() {
        return ImageLoader.getInstance();
    }
}
