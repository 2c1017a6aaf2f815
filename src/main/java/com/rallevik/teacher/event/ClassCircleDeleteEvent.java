/*
 * Event carrying the integer id of a deleted class circle entry; -1 means no id was set.
 */
package com.rallevik.teacher.event;

public class ClassCircleDeleteEvent {

	private int dataId = -1;

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

}
