/*
 * Carries version text, an update flag and a download address as strings, on top of BaseEntity.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

public class GrayReleaseBean extends BaseEntity{
	private String versionInfo;//版本号描述
	/**
	 * versionUpFlag is a string, so whether an update is needed depends on the exact text that
	 * callers compare it with.
	 */
	private String versionUpFlag;//是否需要更新
	private String updateUrl;//更新下载地址
	public String getVersionInfo() {
		return versionInfo;
	}
	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
	public String getVersionUpFlag() {
		return versionUpFlag;
	}
	public void setVersionUpFlag(String versionUpFlag) {
		this.versionUpFlag = versionUpFlag;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	
}
