/*
 * Event carrying one updated class circle SendData item, which stays null until setSendData runs.
 */
package com.rallevik.teacher.event;

import com.rallevik.teacher.classshow.service.SendData;

public class ClassCircleUpdataEvent {

	private SendData sendData = null;

	public SendData getSendData() {
		return sendData;
	}

	public void setSendData(SendData sendData) {
		this.sendData = sendData;
	}

}
