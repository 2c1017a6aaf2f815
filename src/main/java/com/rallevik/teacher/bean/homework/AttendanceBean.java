/*
 * Holds one attendance entry for a day as four strings: the day, the time, a flag and a remark. It
 * is the element type of the Attendance list in DayAttendancesBean.
 */
package com.rallevik.teacher.bean.homework;

import java.io.Serializable;

/**
 * 
 * @ClassName: AttendanceBean 
 * @Description: 查询一天的学生考勤
 *
 */
public class AttendanceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four values stay as raw strings, and nothing here parses or checks their format.
	 */
	private String DataDay;// 考勤日
	private String DataTime;// 考勤时间
	private String AttenceFlag;// 考勤标志
	private String Remark;// 考勤备注
	
	public String getDataDay() {
		return DataDay;
	}
	public void setDataDay(String dataDay) {
		DataDay = dataDay;
	}
	public String getDataTime() {
		return DataTime;
	}
	public void setDataTime(String dataTime) {
		DataTime = dataTime;
	}
	public String getAttenceFlag() {
		return AttenceFlag;
	}
	public void setAttenceFlag(String attenceFlag) {
		AttenceFlag = attenceFlag;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	
}
