/*
 * Two public, changeable share-page prefixes that end in the activityId query parameter. Callers
 * append an activity id.
 */
package com.rallevik.teacher.utils;

/**
 * 班级圈分享页地址（正式服务器和其他服务器）
 */
public class ShareUtils {
    public static String shareUrlonlin = "http://203.0.113.34:7005/frontApp/shareAction!share.action?model.activityId=";
    public static String shareUrl = "http://203.0.113.10:7005/frontApp/shareAction!share.action?model.activityId=";
}
