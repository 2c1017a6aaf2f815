/*
 * Describes one video entry: path, title, type, display name, duration, thumbnail path and id, an
 * added-date text, two int ids and a checked flag. Nothing here derives one field from another, so
 * the thumbnail path and id stay in step only if whoever sets them keeps them so.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

public class VideoBean implements Serializable{
	
	private int headId;
	private int vId;//标记
	private String vPath;//具体路径
	private String vTitle;//视频标题
	private String vType;//视频类型（课堂，活动等）
	/**
	 * This long has no unit fixed by this class, so readers must use the same unit as the code
	 * that set it.
	 */
	private long vDuration;//时长
	private String vDisplayName;//显示名字
	private String vThumbnailsPath;//截图存放位置
	private int vThumbnailsId;//截图id
	private String date;//添加的日期
	/**
	 * This defaults to false. Its accessors are isChecked and setChecked, so JavaBeans tools see a
	 * property named checked.
	 */
	private boolean isChecked;//是否被选中
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getHeadId() {
		return headId;
	}
	public void setHeadId(int headId) {
		this.headId = headId;
	}
	public int getvId() {
		return vId;
	}
	public void setvId(int vId) {
		this.vId = vId;
	}
	public String getvPath() {
		return vPath;
	}
	public void setvPath(String vPath) {
		this.vPath = vPath;
	}
	public String getvTitle() {
		return vTitle;
	}
	public void setvTitle(String vTitle) {
		this.vTitle = vTitle;
	}
	public String getvType() {
		return vType;
	}
	public void setvType(String vType) {
		this.vType = vType;
	}
	public long getvDuration() {
		return vDuration;
	}
	public void setvDuration(long vDuration) {
		this.vDuration = vDuration;
	}
	public String getvDisplayName() {
		return vDisplayName;
	}
	public void setvDisplayName(String vDisplayName) {
		this.vDisplayName = vDisplayName;
	}
	public String getvThumbnailsPath() {
		return vThumbnailsPath;
	}
	public void setvThumbnailsPath(String vThumbnailsPath) {
		this.vThumbnailsPath = vThumbnailsPath;
	}
	public int getvThumbnailsId() {
		return vThumbnailsId;
	}
	public void setvThumbnailsId(int vThumbnailsId) {
		this.vThumbnailsId = vThumbnailsId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
