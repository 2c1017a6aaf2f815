/*
 * Wraps the day-by-day attendance groups of AttendanceListResponse under the XStream element name
 * Attendances.
 */
package com.rallevik.teacher.bean.homework;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: AttendancesBean 
 * @Description: 查询一天的学生考勤应答字段 
 *
 */
@XStreamAlias("Attendances")
public class AttendancesBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Each DayAttendances child element becomes one DayAttendancesBean in this list directly, with
	 * no surrounding list element.
	 */
	@XStreamImplicit(itemFieldName="DayAttendances")
	private List<DayAttendancesBean> DayAttendances;

	public List<DayAttendancesBean> getDayAttendances() {
		return DayAttendances;
	}

	public void setDayAttendances(List<DayAttendancesBean> dayAttendances) {
		DayAttendances = dayAttendances;
	}

	
	
}
