/*
 * Thin wrappers over android.util.Log that pass a null message on as the text "null".
 */
package com.kids.commonframe.base.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    /**
     * Tag used by the info(String) overload.
     */
    private static final String TAG = "teacher";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(Class<?> cls, String msg) {
        // Tags with the class's simple name, without the package.
        Log.i(cls.getSimpleName(), String.valueOf(msg));
    }
}
