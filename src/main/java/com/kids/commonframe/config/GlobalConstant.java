/*
 * Holds static, mutable values shared across the app: the XML endpoint, the screen size, and login
 * details, all assigned by other code at runtime.
 */
package com.kids.commonframe.config;

/**
 * 全局常量
 */
public class GlobalConstant {
    /** XML接口地址, 登录时按用户名前缀重设 */
    public static String BASE_URL = "http://203.0.113.15:7005/Service";
    /** 屏幕宽高(像素), BaseActivity创建时写入 */
    public static int screenW;
    public static int screenH;
    /** 登录人ID */
    public static String PERSION_ID;
    /** 班级圈头像 */
    public static String CLASSSHOW_LOGO;
}
