package com.rallevik.teacher.bean;

import java.util.List;

/**
 * Total, AttendanceTotal and AbsenceTotal are strings, and nothing here checks that they add up.
 * StudentList uses Student from com.rallevik.teacher.beans, written fully qualified, so keep that
 * qualifier if imports change.
 */
public class ClassAttendanceBean {   /*-- 班级 考勤情况bean --*/

	private String RspCode;
	private String RspInfo;
	private String Total;
	private String AttendanceTotal;
	private String AbsenceTotal;
	private List<com.rallevik.teacher.beans.Student> StudentList;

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

	public List<com.rallevik.teacher.beans.Student> getStudentList() {
		return StudentList;
	}

	public void setStudentList(List<com.rallevik.teacher.beans.Student> studentList) {
		StudentList = studentList;
	}

	@Override
	public String toString() {
		return "ClassAttendanceBean [RspCode=" + RspCode + ", RspInfo="
				+ RspInfo + ", Total=" + Total + ", AttendanceTotal="
				+ AttendanceTotal + ", AbsenceTotal=" + AbsenceTotal
				+ ", StudentList=" + StudentList + "]";
	}

}
