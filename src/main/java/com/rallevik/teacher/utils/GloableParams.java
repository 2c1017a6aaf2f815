/*
 * Process-wide account and password strings. They are empty until code assigns them and are not
 * saved to disk.
 */
package com.rallevik.teacher.utils;

/**
 * 登录后的账号和密码
 */
public class GloableParams {
    public static String USERNAME = "";
    public static String PASSWORD = "";
}
