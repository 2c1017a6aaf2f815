/*
 * Lets a popup show once a day by storing the date it was last shown in the "preferences" file.
 * Comparing that date with today's decides whether it shows again.
 */
package com.rallevik.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevik.teacher.GlobleApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 活动弹窗每天只显示一次：记录最后显示的日期
 */
public class PreferencesUtils {

    private static final String KEY_ACTION_DATE = "action_show_date";
    private static PreferencesUtils instance;
    private final SharedPreferences sp;

    private PreferencesUtils(Context context) {
        sp = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getInstance() {
        if (instance == null) {
            // Built with the application object, so the singleton never holds an activity.
            instance = new PreferencesUtils(GlobleApplication.getInstance());
        }
        return instance;
    }

    private static String today() {
        // A new formatter on each call, using the default locale. The day string compares only by
        // equality.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** 今天还没有显示过活动 */
    public boolean isActionShow() {
        // The empty default means it returns true before any date has been saved.
        return !today().equals(sp.getString(KEY_ACTION_DATE, ""));
    }

    public void saveCurrentDate() {
        // apply writes in the background, but isActionShow sees the new date at once.
        sp.edit().putString(KEY_ACTION_DATE, today()).apply();
    }
}
