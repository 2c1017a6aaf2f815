/*
 * Lazily created singleton that gives the app's photo cache folder on external storage.
 */
package com.rallevik.teacher.utils;

import com.rallevik.teacher.GlobleApplication;

import java.io.File;

/**
 * 本地缓存目录
 */
public class InitDownManager {

    private static InitDownManager instance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized InitDownManager getInstance() {
        if (instance == null) {
            instance = new InitDownManager();
        }
        return instance;
    }

    /** 照片缓存目录，create 为 true 时建好目录 */
    public String getPhotoCachPatch(boolean create) {
        // The folder is "photo" under the app-specific directory returned by getExternalFilesDir.
        File dir = new File(GlobleApplication.getInstance().getExternalFilesDir(null), "photo");
        if (create) {
            // The result of mkdirs is ignored, and the path is returned whether or not the folder
            // exists.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
