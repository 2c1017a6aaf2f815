/*
 * Holds an activity id together with four share strings, and is the payload carried in
 * ClassCircleSendRqp's result field. Every field starts null and is set only through the plain
 * setters.
 */
package com.rallevik.teacher.entity;

public class ClassCircleIdInfo {
	private String activityId;
	/**
	 * These four share field names match the share fields on ActionEntity.
	 */
	private String shareTile;
	private String shareUrl;
	private String shareConUrl;
	private String shareContent;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getShareTile() {
		return shareTile;
	}

	public void setShareTile(String shareTile) {
		this.shareTile = shareTile;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareConUrl() {
		return shareConUrl;
	}

	public void setShareConUrl(String shareConUrl) {
		this.shareConUrl = shareConUrl;
	}
	
	public String getShareContent() {
		return shareContent;
	}
	
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
