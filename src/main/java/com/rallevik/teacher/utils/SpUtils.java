/*
 * Keeps settings and login data in the single "share_data" preferences file. setParam and getParam
 * choose the typed accessor from the value's runtime class. The login and auto-login helpers use
 * fixed keys. Writes use apply, so they go to disk in the background.
 */
package com.rallevik.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取：登录信息与各种设置
 */
public class SpUtils {

    private static final String FILE_NAME = "share_data";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "passWord";
    private static final String KEY_AUTO_LOGIN = "autoLogin";

    /**
     * Fetched again on every call. Android caches the instance per file name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 按默认值的类型保存 */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // The stored type follows the runtime class of the value. Any other class, including
        // Double, is stored as its toString.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Putting a null string removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /** 按默认值的类型读取 */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default must have the same type as the stored value, or the typed getter throws
        // ClassCastException.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default or any other type is read as a string. For example, a Double default of
        // 3.0 is read with getString(key, "3.0").
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /** 保存登录账号和密码 */
    public static void setLoginMsg(Context context, String userName, String passWord) {
        // Both values go into one edit, so they are saved together.
        sp(context).edit().putString(KEY_USER_NAME, userName).putString(KEY_PASSWORD, passWord).apply();
    }

    public static String getUserName(Context context) {
        // Returns "" when nothing is saved. getPassword works the same way.
        return sp(context).getString(KEY_USER_NAME, "");
    }

    public static String getPassword(Context context) {
        return sp(context).getString(KEY_PASSWORD, "");
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        sp(context).edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public static boolean autoLogin(Context context) {
        // False until setAutoLogin stores a value.
        return sp(context).getBoolean(KEY_AUTO_LOGIN, false);
    }
}
