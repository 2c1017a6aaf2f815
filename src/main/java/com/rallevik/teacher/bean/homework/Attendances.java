/*
 * Single attendance record, read as an Attendances element, that AttendanceListBean collects into
 * its list. Unlike AttendanceBean, it also carries a record Id.
 */
package com.rallevik.teacher.bean.homework;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Attendances")
/**
 * 
 * @ClassName: Attendances 
 * @Description:  Attendances实体类
 *
 */
public class Attendances {
	private String Id;// 记录id
	private String DataDay;// 考勤日
	private String DataTime;// 考勤时间
	private String AttenceFlag;// 考勤标志
	private String Remark;// 考勤备注
	
	@Override
	public String toString() {
		// Leaves out Id and labels the time as Datatime, so log lines cannot tell two records
		// apart by Id.
		return "Attendances [DataDay=" + DataDay + ", Datatime="
				+ DataTime + ", AttenceFlag=" + AttenceFlag + ", Remark="
				+ Remark + "]";
	}
	
	public String getDataDay() {
		return DataDay;
	}
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setDataDay(String dataDay) {
		DataDay = dataDay;
	}
	public String getDataTime() {
		return DataTime;
	}
	/**
	 * The setter is spelled setDatatime while the getter is getDataTime, and calls must use this
	 * spelling.
	 */
	public void setDatatime(String datatime) {
		DataTime = datatime;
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
