/*
 * Plain payload holding a list of ActionEntity items and a messageNum kept as a String rather than
 * a number; both start null.
 */
package com.rallevik.teacher.entity.action;

import java.util.List;

public class ActionListEntity {
	private List<ActionEntity> activityList;
	private String messageNum;

	public List<ActionEntity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActionEntity> activityList) {
		this.activityList = activityList;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}
}
