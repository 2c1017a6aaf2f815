/*
 * Adds to BaseEntity a query type and a query state as strings, plus a list of Activity entries.
 * Every setter stores its argument as given, so a null list stays null.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;
import com.rallevik.teacher.bean.Activity;

import java.io.Serializable;
import java.util.List;

public class GetClassShowListResponse extends BaseEntity implements
		Serializable {
	private String QueryType;
	private String QueryState;
	/**
	 * Uses Activity from the bean package rather than newbeans, so changes to that type affect
	 * this response.
	 */
	private List<Activity> ActivityList;

	public String getQueryType() {
		return QueryType;
	}

	public void setQueryType(String queryType) {
		QueryType = queryType;
	}

	public String getQueryState() {
		return QueryState;
	}

	public void setQueryState(String queryState) {
		QueryState = queryState;
	}

	public List<Activity> getActivityList() {
		return ActivityList;
	}

	public void setActivityList(List<Activity> ActivityList) {
		this.ActivityList = ActivityList;
	}
}
