/*
 * Bean for one class-circle media item: server URL, type, size and video frame URL, plus two
 * fields the app fills locally. Width and height are strings, so any arithmetic needs parsing
 * first.
 */
package com.rallevik.teacher.entity.action;

/**
 * 班级圈素材；thumbnailUrl、localUrl 为本地使用
 */
public class MaterialEntity {
    private String materialUrl;
    private String materialType;
    /**
     * Strings as received; parse before use, e.g. "640" and "480" to get a 4:3 ratio.
     */
    private String width;
    private String height;
    private String videoFirUrl;
    private String thumbnailUrl;
    private String localUrl;

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVideoFirUrl() {
        return videoFirUrl;
    }

    public void setVideoFirUrl(String videoFirUrl) {
        this.videoFirUrl = videoFirUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
