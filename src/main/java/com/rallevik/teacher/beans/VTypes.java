/*
 * Groups a list of TeacherVitality entries under one VType string. Both fields are read and set
 * through plain accessors.
 */
package com.rallevik.teacher.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: VTypes 
 * @Description: time实体类
 *
 */
public class VTypes implements Serializable {
	private String VType;
	/**
	 * Package-private rather than private, so code in this package can reach it without the
	 * getter.
	 */
	List<TeacherVitality> TeacherVitalityList;
	
	public String getVType() {
		return VType;
	}
	public void setVType(String vType) {
		VType = vType;
	}
	public List<TeacherVitality> getTeacherVitalityList() {
		return TeacherVitalityList;
	}
	public void setTeacherVitalityList(List<TeacherVitality> teacherVitalityList) {
		TeacherVitalityList = teacherVitalityList;
	}
	
	
}
