/*
 * Holds one day's attendance summary for a whole site together with its per-class breakdown. The
 * counts and date are Strings taken as received, and toString prints every field, including the
 * class list.
 */
package com.rallevik.teacher.bean;

import java.util.List;

/**
 * 园区考勤
 *
 */
public class ParkAttendanbean {

	private String RspCode;//"0"    Text   状态码
	private String RspInfo;//" "    Text   应答信息
	private String DataDay;//"2016-05-04"    Text   数据日期YYYY-MM-DD
	/**
	 * Nothing checks that the counts agree. With the sample values, 600 present plus 100 absent
	 * equals 700, but whatever the server sends is stored as is.
	 */
	private String Total;//"700"    Text   学生总数
	private String AttendanceTotal;//"600"    Text   出勤数
	private String AbsenceTotal;//"100"    Text   缺勤数

	/**
	 * Class entries are held by reference. The getter returns the same list, which is null until
	 * set.
	 */
	private List<Classes> ClasseList;//	    <ClasseList>    Array   班别列表

	
	
	
	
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
	public String getDataDay() {
		return DataDay;
	}
	public void setDataDay(String dataDay) {
		DataDay = dataDay;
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
	public List<Classes> getClasseList() {
		return ClasseList;
	}
	public void setClasseList(List<Classes> classeList) {
		ClasseList = classeList;
	}
	@Override
	public String toString() {
		return "ParkAttendanbean [RspCode=" + RspCode + ", RspInfo=" + RspInfo
				+ ", DataDay=" + DataDay + ", Total=" + Total
				+ ", AttendanceTotal=" + AttendanceTotal + ", AbsenceTotal="
				+ AbsenceTotal + ", ClasseList=" + ClasseList + "]";
	}

	
	
	
}
