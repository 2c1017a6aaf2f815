/*
 * Holds one attendance summary response: a result code and message, the total number of students,
 * and counts of present, absent, sick and personal-leave cases. Every value is a String stored as
 * received, and the class implements Serializable so it can be passed as a whole.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

/**
 * 考勤信息实体
 * 入托动态实体
 */
public class ParkDynamicResponse implements Serializable {

	// 字段请看接口文档
	private String Response;//" <Response>    应答
	/**
	 * Compare this code as text, e.g. "0".equals(getRspCode()), since it is never parsed into a
	 * number.
	 */
	private String RspCode;//"0"    Text   状态码（0：有发布信息，2：没有发布信息）
	private String RspInfo;//" "    Text   应答信息
	private String Total;//"100"    Text   学生总数
	private String AttendanceTotal;//"90"    Text   出勤数
	private String AbsenceTotal;//"10"    Text   缺勤数
	/**
	 * The two absence kinds are not checked against AbsenceTotal. With the samples, 5 plus 5
	 * equals 10, but the bean keeps each value as sent.
	 */
	private String SickAbsenceTotal;//"5"    Text   病假数
	private String ThingAbsenceTotal;//"5"    Text   事假数

	public String getResponse() {
		return Response;
	}
	public void setResponse(String response) {
		Response = response;
	}
	public String getRspCode() {
		return RspCode;
	}
	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}
	public String getRspInfo() {
		return RspInfo;
	}
	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getAttendanceTotal() {
		return AttendanceTotal;
	}
	public void setAttendanceTotal(String attendanceTotal) {
		AttendanceTotal = attendanceTotal;
	}
	public String getAbsenceTotal() {
		return AbsenceTotal;
	}
	public void setAbsenceTotal(String absenceTotal) {
		AbsenceTotal = absenceTotal;
	}
	public String getSickAbsenceTotal() {
		return SickAbsenceTotal;
	}
	public void setSickAbsenceTotal(String sickAbsenceTotal) {
		SickAbsenceTotal = sickAbsenceTotal;
	}
	public String getThingAbsenceTotal() {
		return ThingAbsenceTotal;
	}
	public void setThingAbsenceTotal(String thingAbsenceTotal) {
		ThingAbsenceTotal = thingAbsenceTotal;
	}
	
}
