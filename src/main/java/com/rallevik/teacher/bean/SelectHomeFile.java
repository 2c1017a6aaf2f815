/*
 * Describes one file attached to a work item by id, name, type, path, web path, size, work id and
 * organisation id, plus a select flag. The XStream alias maps an element named File onto this
 * class wherever annotations are processed for it.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("File")
public class SelectHomeFile implements Serializable{
	
	private String FileId;
	private String Name;
	private String Stype;
	private String Path;
	private String FileSize;
	private String WorkId;
	private String OrgId;
	private String WebPath;
	/**
	 * This defaults to false. toString leaves out both select and WebPath, so two files that
	 * differ only in these fields print the same.
	 */
	private boolean select;
	
	

	@Override
	public String toString() {
		return "File [FileId=" + FileId + ", Name=" + Name + ", Stype="
				+ Stype + ", Path=" + Path + ", FileSize=" + FileSize
				+ ", WorkId=" + WorkId + ", OrgId=" + OrgId + "]";
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getFileId() {
		return FileId;
	}

	public void setFileId(String fileId) {
		FileId = fileId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getWorkId() {
		return WorkId;
	}

	public void setWorkId(String workId) {
		WorkId = workId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getWebPath() {
		return WebPath;
	}

	public void setWebPath(String webPath) {
		WebPath = webPath;
	}
}
