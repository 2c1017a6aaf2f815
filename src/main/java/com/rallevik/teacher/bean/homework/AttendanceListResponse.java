/*
 * Reply to a one-day attendance query that adds a single Attendances block to BaseEntity. That
 * block nests DayAttendancesBean lists, which in turn hold AttendanceBean records.
 */
package com.rallevik.teacher.bean.homework;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

/**
 * @Description: 查询一天的学生考勤应答字段
 */
public class AttendanceListResponse extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private AttendancesBean Attendances;
	public AttendancesBean getAttendances() {
		return Attendances;
	}
	public void setAttendances(AttendancesBean attendances) {
		Attendances = attendances;
	}
	
	


}
