/*
 * Holds the logged-in session for the whole process. Static fields keep the org, teacher and
 * server list; instance fields keep the user, classes and students, which other screens read
 * through getInstance. onCreate stores the singleton, sets up the image loader with defaults,
 * tracks every created activity so finishAll can close them, and creates the DemoHXSDKHelper.
 * setUserName, setPassword and logout forward to that helper, so they need onCreate to have run
 * first. Boolean settings are kept in the "settings" SharedPreferences file.
 */
package com.rallevik.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallevik.teacher.actiondialog.base.ActionDialogResponse;
import com.rallevik.teacher.base.DemoHXSDKHelper;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.bean.LoginResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.newbeans.ClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局Application：保存登录会话，初始化图片加载和环信
 */
public class GlobleApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static GlobleApplication instance;

    /** 园所ID、老师ID（登录后设置） */
    public static String OrgId = "";
    public static String TeacherId = "";
    /** 登录返回的服务器地址列表 */
    public static List<IPPortInfo> IPPORTLIST;

    /** 后台任务线程池 */
    public final ExecutorService es = Executors.newFixedThreadPool(5);

    public LoginResponse user;
    public Person person;
    public String personId = "";
    public String fistClassId = "";
    public String name;
    public String userName;
    public String password;
    /** 当前服务地址 */
    public String url;
    public ActionDialogResponse actionInfo;
    public List<ClassInfo> classesList;
    public List<StuInfo> stuInfoList = new ArrayList<StuInfo>();

    /**
     * Filled and emptied by the lifecycle callbacks registered in onCreate.
     */
    private final List<Activity> activityList = new ArrayList<Activity>();
    private DemoHXSDKHelper hxSDKHelper;

    public static GlobleApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance and the static preference helpers work during the
        // rest of startup.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { activityList.add(a); }
            public void onActivityDestroyed(Activity a) { activityList.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        // 环信初始化
        hxSDKHelper = new DemoHXSDKHelper(this);
        hxSDKHelper.onInit(this);
    }

    public DemoHXSDKHelper getHxSDKHelper() {
        return hxSDKHelper;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
        // The null check lets this run before the helper exists; in that case the id is only
        // stored here.
        if (hxSDKHelper != null) {
            hxSDKHelper.setPersonId(personId);
        }
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setUserName(String userName) {
        // Only forwards the value to hxSDKHelper.setHXId; the userName field is left unchanged.
        hxSDKHelper.setHXId(userName);
    }

    public void setPassword(String password) {
        hxSDKHelper.setPassword(password);
    }

    public void setClassesList(List<ClassInfo> classesList) {
        this.classesList = classesList;
    }

    public void setActionInfo(ActionDialogResponse actionInfo) {
        this.actionInfo = actionInfo;
    }

    /** 退出环信 */
    public void logout(EMCallBack callBack) {
        hxSDKHelper.logout(callBack);
    }

    /** 应用版本名 */
    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string instead of an exception.
            return "";
        }
    }

    /** 关闭所有界面 */
    public void finishAll() {
        // Loops over a copy, so removals by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
    }

    private static SharedPreferences preferences() {
        // Reads the static instance, so these helpers work only after onCreate has set it.
        return instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void putPreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBPreference(String key) {
        // Keys that were never written read as false.
        return preferences().getBoolean(key, false);
    }
}
