/*
 * Small helpers for strings: parsing a full date-time, taking the last segment of a path, and
 * formatting today's date.
 */
package com.rallevik.teacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /** "yyyy-MM-dd HH:mm:ss" 转为 Date，格式不对返回 null */
    public static Date parseDateString(String date) {
        try {
            // A new formatter on each call means no SimpleDateFormat is shared. Parsing may stop
            // before the end of the text, so anything after the seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 地址最后一段：带扩展名的文件名 */
    public static String getFileNameWithExtension(String path) {
        // With no slash, lastIndexOf gives -1, so the whole string comes back; "a/b/c.mp3" gives
        // "c.mp3".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 今天的日期 yyyy-MM-dd */
    public static String getCureetTimeToDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
