/*
 * Serializable bean holding a single picture URL string; the XStream alias maps the class to an
 * element named AttendPic when it is written or read as XML.
 */
package com.rallevik.teacher.rollcall.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("AttendPic")
public class AttendPic implements Serializable{

	private String AttendPicUrl;

	public String getAttendPicUrl() {
		return AttendPicUrl;
	}

	public void setAttendPicUrl(String attendPicUrl) {
		AttendPicUrl = attendPicUrl;
	}

}
