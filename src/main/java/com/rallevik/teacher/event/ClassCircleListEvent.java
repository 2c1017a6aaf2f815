/*
 * Event carrying a list of class circle SendData items. The list is null until set, and the setter
 * returns this so the event can be built in one expression.
 */
package com.rallevik.teacher.event;

import com.rallevik.teacher.classshow.service.SendData;

import java.util.List;

public class ClassCircleListEvent {
	private List<SendData> sendDatas = null;

	public List<SendData> getSendDatas() {
		return sendDatas;
	}

	public ClassCircleListEvent setSendDatas(List<SendData> sendDatas) {
		this.sendDatas = sendDatas;
		return this;
	}

}
