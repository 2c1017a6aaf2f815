/*
 * Saves and reads strings in the "config" preferences file. A read made right after saveString
 * sees the new value even before apply finishes writing.
 */
package com.rallevik.teacher.utils;

import android.content.Context;

/**
 * 保存字符串（如未发送的文字内容）
 */
public class SharePrefUtil {

    private static final String FILE_NAME = "config";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
