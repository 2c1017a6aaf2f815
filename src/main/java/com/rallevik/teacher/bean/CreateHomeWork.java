/*
 * Homework payload that XStream maps to a Work element: text content, its id, and any attached
 * WorkFile entries.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("Work")
public class CreateHomeWork implements Serializable{
    private String WorkContent;
    private String WorkContentId;
	/**
	 * Each WorkFile child element becomes one list entry, with no wrapper element. The list stays
	 * null until it is deserialized or set.
	 */
	@XStreamImplicit(itemFieldName = "WorkFile")
    private ArrayList<WorkFile> workFileList;
	
	

	public String getWorkContent() {
		return WorkContent;
	}

	public void setWorkContent(String workContent) {
		WorkContent = workContent;
	}

	
	public ArrayList<WorkFile> getWorkFileList() {
		return workFileList;
	}

	public void setWorkFileList(ArrayList<WorkFile> workFileList) {
		this.workFileList = workFileList;
	}

	public String getWorkContentId() {
		return WorkContentId;
	}

	public void setWorkContentId(String workContentId) {
		WorkContentId = workContentId;
	}
	
}
