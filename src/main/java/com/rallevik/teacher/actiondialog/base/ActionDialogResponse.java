/*
 * Plain data holder for a response carrying an activity URL, a list of ActionDialog entries and a
 * reserve string. It extends BaseEntity and implements Serializable, and its accessors only read
 * and write these fields.
 */
package com.rallevik.teacher.actiondialog.base;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ActionDialogResponse extends BaseEntity implements Serializable {

	private String Reserve1;

	public String getReserve1() {
		return Reserve1;
	}

	public void setReserve1(String reserve1) {
		Reserve1 = reserve1;
	}

	private String ActivityUrl;
	/**
	 * Null until setActivityList is called.
	 */
	private List<ActionDialog> ActivityList;

	
	public String getActivityUrl() {
		return ActivityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}

	public List<ActionDialog> getActivityList() {
		return ActivityList;
	}

	public void setActivityList(List<ActionDialog> activityList) {
		ActivityList = activityList;
	}

	
}
