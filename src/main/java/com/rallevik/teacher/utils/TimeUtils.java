/*
 * Builds a 17-digit local timestamp, from the year down to milliseconds, for naming uploaded
 * files.
 */
package com.rallevik.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /** 当前时间戳，用于生成上传文件名 */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
