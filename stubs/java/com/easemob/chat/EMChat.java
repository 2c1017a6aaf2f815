// Stand-in for the EaseMob chat SDK (com.easemob): SDK set-up; keeps the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();
    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** init 未调用时取当前 Application */
    Context getAppContext() {
        return appContext != null ? appContext : android.app.ActivityThread.currentApplication();
    }

    public void setAppInited() {
    }
}
