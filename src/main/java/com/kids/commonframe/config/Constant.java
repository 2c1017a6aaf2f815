package com.kids.commonframe.config;

/**
 * JSON接口配置
 */
public class Constant {
    /** JSON接口地址, 以 /controller/ 结尾, 登录时按用户名前缀重设 */
    public static String BASE_URL = "http://login.service.example/controller/";
}
