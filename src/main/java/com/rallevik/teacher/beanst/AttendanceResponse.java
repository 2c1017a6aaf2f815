/*
 * Holds one student's monthly attendance reply: the response code and message, the student's name
 * and the attendance records. The records are mapped as an implicit XStream list of Attendances
 * elements.
 */
package com.rallevik.teacher.beanst;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * 
 * ClassName: AttendanceResponse <br/>
 * Function: 获取学生一个月的考勤<br/>
 * 
 */

public class AttendanceResponse {

	/**
	 * 反馈代码
	 */
	private String RspCode;
	/**
	 * 反馈内容
	 */
	private String RspInfo;
	/**
	 * StuName
	 */
	private String StuName;
	/**
	 * Implicit: each record is a separate Attendances element directly under the parent, with no
	 * element wrapping the list.
	 */
	@XStreamImplicit(itemFieldName = "Attendances")
	private ArrayList<Attendances> Attendances;

	public String getRspCode() {
		return RspCode;
	}

	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}

	public String getStuName() {

		return StuName;

	}

	public void setStuName(String stuName) {

		this.StuName = stuName;

	}

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public ArrayList<Attendances> getAttendances() {
		return Attendances;
	}

	public void setAttendances(ArrayList<Attendances> attendances) {
		Attendances = attendances;
	}

}
