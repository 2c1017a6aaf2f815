/*
 * Plain holder for one student as seen from a class: id, name, state, avatar and three monthly
 * totals. The totals are strings, so any arithmetic on them needs parsing by the caller.
 */
package com.rallevik.teacher.beans;

/**
 * 
* @ClassName: Student 
* @Description: 班级上层实体类包含的实体类（学生信息）
*
 */
public class Student {
	// 学生ID
	private String StuId;
	// 学生姓名
	private String StuName;
	// 学生状态
	private String StuState;
	// 学生头像
	private String HeadImg;
	//本月备课总数
	private String StuTotal;
	//本月考勤总数
	private String StuAttendanceTotal;
	//本月缺勤总数
	private String StuAbsenceTotal;

	public String getStuId() {
		return StuId;
	}

	public void setStuId(String stuId) {
		StuId = stuId;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getStuState() {
		return StuState;
	}

	public void setStuState(String stuState) {
		StuState = stuState;
	}

	public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	/**
	 * Kept as text as received; an empty or non-numeric value passes through unchanged, and
	 * parsing it, e.g. Integer.parseInt(""), would throw NumberFormatException.
	 */
	public String getStuTotal() {
		return StuTotal;
	}
	public void setStuTotal(String stuTotal) {
		StuTotal = stuTotal;
	}
	public String getStuAttendanceTotal() {
		return StuAttendanceTotal;
	}
	public void setStuAttendanceTotal(String stuAttendanceTotal) {
		StuAttendanceTotal = stuAttendanceTotal;
	}
	public String getStuAbsenceTotal() {
		return StuAbsenceTotal;
	}
	public void setStuAbsenceTotal(String stuAbsenceTotal) {
		StuAbsenceTotal = stuAbsenceTotal;
	}
	/**
	 * Concatenates all seven fields in declaration order; a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "Student [StuId=" + StuId + ", StuName=" + StuName + ", StuState=" + StuState + ", HeadImg=" + HeadImg + ", StuTotal=" + StuTotal + ", StuAttendanceTotal=" + StuAttendanceTotal + ", StuAbsenceTotal=" + StuAbsenceTotal + "]";
	}

	
}
