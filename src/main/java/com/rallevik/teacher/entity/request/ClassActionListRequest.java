/*
 * Holds the parameters of a class activity list query as plain strings. Five fields come from the
 * constructor and the rest through setters before the object is passed on.
 */
package com.rallevik.teacher.entity.request;

public class ClassActionListRequest {
	/**
	 * Starts as "2". The constructor leaves it alone, so only setPersonType changes it.
	 */
	private String personType = "2";
	private String personId;
	private String orgId;
	private String classId;
	private String stupersonId;
	private String viewType;
	/**
	 * lastId, pageSize and curPersonId are not set by the constructor and stay null until their
	 * setters run.
	 */
	private String lastId;
	private String pageSize;
	private String curPersonId;

	/**
	 * Fills five identifiers; personType keeps its initial "2".
	 */
	public ClassActionListRequest(String personId, String orgId, String classId,
			String stupersonId, String viewType) {
		super();
		this.personId = personId;
		this.orgId = orgId;
		this.classId = classId;
		this.stupersonId = stupersonId;
		this.viewType = viewType;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getStupersonId() {
		return stupersonId;
	}

	public void setStupersonId(String stupersonId) {
		this.stupersonId = stupersonId;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getCurPersonId() {
		return curPersonId;
	}

	public void setCurPersonId(String curPersonId) {
		this.curPersonId = curPersonId;
	}
	
	
}
