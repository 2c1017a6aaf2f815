/*
 * Extends BaseEntity with six strings for an update (type, version, creation date, url, remark and
 * update type), each with a plain getter and setter.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The XML element name is AlbumResponse, not the class name, so XML read or written as this class
 * must use that element.
 */
@XStreamAlias("AlbumResponse")
public class VersionUpdateResponse extends BaseEntity implements Serializable {
	private String Stype;
	/**
	 * The version is text, so comparing versions needs parsing: compared as strings, "1.10" sorts
	 * before "1.9".
	 */
	private String Version;
	private String CreateDate;
	/**
	 * The url is stored exactly as given; nothing here checks or builds it.
	 */
	private String Url;
	private String Remark;
	private String UpdateType;

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUpdateType() {
		return UpdateType;
	}

	public void setUpdateType(String updateType) {
		UpdateType = updateType;
	}

}
