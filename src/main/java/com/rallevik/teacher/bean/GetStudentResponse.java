/*
 * Paged student-list response extending BaseEntity: total, current page and page count strings, a
 * PageSize field and the StuInfo list.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GetStudentResponse extends BaseEntity implements Serializable{
	private String Total;
	private String CurrentPage;
	private String PageCount;
	private Person PageSize;
	/**
	 * The getter and setter pass the same list reference through, so edits made via getStuList
	 * change this response's list.
	 */
	private List<StuInfo> StuList;
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	
	public String getPageCount() {
		return PageCount;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	public Person getPageSize() {
		return PageSize;
	}
	public void setPageSize(Person pageSize) {
		PageSize = pageSize;
	}
	public String getCurrentPage() {
		return CurrentPage;
	}
	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
	}
	public List<StuInfo> getStuList() {
		return StuList;
	}
	public void setStuList(List<StuInfo> stuList) {
		StuList = stuList;
	}
	
	
	
}
