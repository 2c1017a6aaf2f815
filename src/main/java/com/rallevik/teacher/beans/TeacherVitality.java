/*
 * Holds one teacher's activity entry: person id, picture, name and a count, all strings. VTypes
 * groups a list of these under a type value.
 */
package com.rallevik.teacher.beans;

import java.io.Serializable;

/**
 * 
* @ClassName: TeacherVitality 
* @Description: 教师活跃时实体类
*
 */
public class TeacherVitality implements Serializable {
	private String TeacherPersonId;
	private String TeacherPicture;
	private String TeacherName;
	/**
	 * The count is text, so sorting it as strings differs from numeric order, e.g. "10" sorts
	 * before "9"; parse it before comparing.
	 */
	private String Count;
	public String getTeacherPersonId() {
		return TeacherPersonId;
	}
	public void setTeacherPersonId(String teacherPersonId) {
		TeacherPersonId = teacherPersonId;
	}
	public String getTeacherPicture() {
		return TeacherPicture;
	}
	public void setTeacherPicture(String teacherPicture) {
		TeacherPicture = teacherPicture;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	
}
