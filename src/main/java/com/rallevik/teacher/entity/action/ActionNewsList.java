/*
 * Wraps msgArray, a list of ActionNewsEntity items stored and returned as given, null until set.
 */
package com.rallevik.teacher.entity.action;

import java.util.List;

/**
 * 获取班级消息
 */
public class ActionNewsList {
	private List<ActionNewsEntity> msgArray;

	public List<ActionNewsEntity> getMsgArray() {
		return msgArray;
	}

	public void setMsgArray(List<ActionNewsEntity> msgArray) {
		this.msgArray = msgArray;
	}
}
