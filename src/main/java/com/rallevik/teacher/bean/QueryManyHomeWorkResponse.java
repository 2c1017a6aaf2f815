/*
 * Carries one homework record from a query: its id and type text, the owning organisation and
 * person, a creation date, and two lists. One list holds the work content items and the other the
 * attached files as SelectHomeFile beans. It extends BaseEntity, so whatever that base class holds
 * travels with it.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class QueryManyHomeWorkResponse extends BaseEntity implements Serializable{
	private String WorkId;
	private String WorkStatype;
	/**
	 * The setters keep the given list itself and the getters return that same reference, so edits
	 * made through either side show on this bean. Both lists are null until set.
	 */
	private List<Work> WorkContent;
	private List<SelectHomeFile> FileItem;
	private String OrgId;
	private String PersonId;
	private String CreateDate;
	public String getWorkId() {
		return WorkId;
	}
	public void setWorkId(String workId) {
		WorkId = workId;
	}
	public String getWorkStatype() {
		return WorkStatype;
	}
	public void setWorkStatype(String workStatype) {
		WorkStatype = workStatype;
	}
	public List<Work> getWorkContent() {
		return WorkContent;
	}
	public void setWorkContent(List<Work> workContent) {
		WorkContent = workContent;
	}
	public List<SelectHomeFile> getFileItem() {
		return FileItem;
	}
	public void setFileItem(List<SelectHomeFile> fileItem) {
		FileItem = fileItem;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	/**
	 * The fields print in a different order from their declaration. Each list is rendered through
	 * its elements' own toString, so file entries appear as File [...] text.
	 */
	@Override
	public String toString() {
		return "QueryManyHomeWorkResponse [WorkContent=" + WorkContent
				+ ", FileItem=" + FileItem + ", WorkStatype=" + WorkStatype
				+ ", OrgId=" + OrgId + ", PersonId=" + PersonId
				+ ", CreateDate=" + CreateDate + ", WorkId=" + WorkId + "]";
	}
}
