/*
 * Builds storage object keys for uploaded files and holds base URL prefixes for files, images,
 * video and audio. Every key is the organisation id, then a category path, then a timestamp from
 * TimeUtils, then the given file name, with no separator between the last two. For example, org id
 * 12, timestamp T and file a.jpg give "12/cms/teacher/Ta.jpg". The methods differ only in the
 * category path, and each reads the org id from the application when it is called.
 */
package com.rallevik.teacher.base;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.utils.TimeUtils;

/**
 * 七牛云工具类
 * 七牛云图片、文件存储路径规则所需要的方法
 */
public class QiNiuUtil {

    /**
     * Prefixes are public and non-final, so any code can replace them at runtime.
     */
    public static String FILE_PRE_URL = "http://files.cdn.example/";
    public static String IMAGE_PRE_URL = "http://image.cdn.example/";
    public static String VIDEO_PRE_URL = "http://video.cdn.example/";
    public static String AUDIO_PRE_URL = "http://audio.cdn.example/";
    /**
     * 拼接家长的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getParentFileName(String fileName) {
        // Result has no leading slash; a fileName of "" leaves a key that ends in the timestamp.
        return GlobleApplication.getInstance().getOrgId() + "/cms/parent/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接老师的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getTeacherFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/cms/teacher/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接集团公告的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getNoticePlacardFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/notice/placard/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接大事记的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getNoticeIncidentFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/notice/incident/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接小贴士的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getHomelinkFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/homelink/health/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接活动资料的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getActivityMaterialFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/activity/material/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接食谱的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getRecipeFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/recipe/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接校园相册的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getCampusAlbumFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/campus/album/" + TimeUtils.getTimeStamp() + fileName;
    }

    /**
     * 拼接个人头像的七牛云文件存放路径完整名称
     * @param fileName
     * @return
     */
    public static String getSettingPortraitFileName(String fileName) {
        return GlobleApplication.getInstance().getOrgId() + "/setting/portrait/" + TimeUtils.getTimeStamp() + fileName;
    }
}
