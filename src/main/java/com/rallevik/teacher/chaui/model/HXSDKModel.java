/*
 * Keeps the chat notification and vibration switches in the private preferences file
 * "hx_settings". Both default to on. apply updates the in-memory values at once and writes to disk
 * in the background, so a getter called right after a setter already sees the new value.
 */
package com.rallevik.teacher.chaui.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信设置：通知、震动开关保存在preferences中
 */
public class HXSDKModel {
    private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

    protected Context context;
    private final SharedPreferences preferences;

    public HXSDKModel(Context ctx) {
        context = ctx;
        preferences = ctx.getSharedPreferences("hx_settings", Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        preferences.edit().putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean).apply();
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        preferences.edit().putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }
}
