package com.rallevik.teacher.bean.takepic;

import java.io.Serializable;

/**
 * 本地图片或视频（拍摄或从相册选择），type 为 PIC 或 VID
 */
public class PicTake implements Serializable {
    /** 图片，与素材类型 4 相同 */
    public static final int PIC = 4;
    /** 视频，与素材类型 3 相同 */
    public static final int VID = 3;

    private String picPath;
    private String path;
    private String url;
    private String name;
    private String randomName;
    private String qiniuFileName;
    private String createTime;
    private long createTimeLong;
    /**
     * Meant to hold PIC (4) or VID (3), but setType accepts any int and nothing here checks it
     * against those two constants.
     */
    private int type;
    private int duration;
    private int size;
    private int width;
    private int height;
    private int headerId;
    private boolean select;
    private boolean isTakePic;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 显示用的地址，未设时为本地文件的 file:// 地址 */
    public String getUrl() {
        return url != null || picPath == null ? url : "file://" + picPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRandomName() {
        return randomName;
    }

    public void setRandomName(String randomName) {
        this.randomName = randomName;
    }

    public String getQiniuFileName() {
        return qiniuFileName;
    }

    public void setQiniuFileName(String qiniuFileName) {
        this.qiniuFileName = qiniuFileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isTakePic() {
        return isTakePic;
    }

    /**
     * Writes the same flag that isTakePic reads, although the setter's name carries the "Is"
     * prefix and the getter's does not.
     */
    public void setIsTakePic(boolean isTakePic) {
        this.isTakePic = isTakePic;
    }
}
