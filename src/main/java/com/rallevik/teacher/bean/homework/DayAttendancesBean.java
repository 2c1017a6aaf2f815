/*
 * Groups the AttendanceBean records of one day, sitting between AttendancesBean and AttendanceBean
 * in the attendance reply tree.
 */
package com.rallevik.teacher.bean.homework;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: DayAttendancesBean 
 * @Description: 查询一天的学生考勤应答字段
 *
 */
@XStreamAlias("DayAttendances")
public class DayAttendancesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each repeated Attendance child element is read straight into one AttendanceBean of this
	 * list.
	 */
	@XStreamImplicit(itemFieldName="Attendance")
	private List<AttendanceBean> Attendance;

	public List<AttendanceBean> getAttendance() {
		return Attendance;
	}

	public void setAttendance(List<AttendanceBean> attendance) {
		Attendance = attendance;
	}
	
	

}
