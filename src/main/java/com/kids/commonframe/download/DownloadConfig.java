package com.kids.commonframe.download;

import android.os.Environment;

/**
 * 下载配置
 */
public class DownloadConfig {
    /** 安装包下载目录 */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kids/download/";
}
