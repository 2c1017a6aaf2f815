/*
 * Carries a teacher's approval of student leave for one class, with all the affected students
 * packed into a single string.
 */
package com.rallevik.teacher.entity.request;

public class LeaveStudentsAgreeRequest {
	private String classId;
	private String teaPersonId;// 处理学生请假的老师
	private String stuPersonIds;// 每个学生用逗号隔开

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getTeaPersonId() {
		return teaPersonId;
	}

	public void setTeaPersonId(String teaPersonId) {
		this.teaPersonId = teaPersonId;
	}

	public String getStuPersonIds() {
		return stuPersonIds;
	}

	/**
	 * Stores the joined string as given; nothing here splits or checks the comma-separated ids.
	 */
	public void setStuPersonIds(String stuPersonIds) {
		this.stuPersonIds = stuPersonIds;
	}

}
