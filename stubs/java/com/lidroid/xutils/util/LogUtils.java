// Stand-in for xUtils 2 (com.lidroid.xutils): LogUtils, logging to android.util.Log under the tag "xUtils".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xUtils";

    public static void i(String content) {
        Log.i(TAG, String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(TAG, String.valueOf(content), tr);
    }
}
