/*
 * Shared string keys, the service base address and the login user type code used across the app.
 */
package com.rallevik.teacher.config;

public class Constant {
    public static final String CLASSCIRCLE_PICTAKE = "CLASSCIRCLE_PICTAKE";
    public static final String CLASSCIRCLE_PICTAKES = "CLASSCIRCLE_PICTAKES";

    public static String BASE_URL = "http://203.0.113.10:7005/Service";  //接口地址

    public final static String PERSON_TYPE = "2";  //登陆者类型


}
