/*
 * One attendance record of day, time, flag and remark strings, which XStream maps under the
 * element name Attendances.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Attendances")
public class Attendances {

    private String DataDay;
    private String DataTime;
    private String AttenceFlag;
    private String Remark;
    
    
	@Override
	public String toString() {
		return "Attendances [DataDay=" + DataDay + ", Datatime=" + DataTime
				+ ", AttenceFlag=" + AttenceFlag + ", Remark=" + Remark + "]";
	}

	public String getDataDay() {
		return DataDay;
	}

	public void setDataDay(String dataDay) {
		DataDay = dataDay;
	}

	public String getDataTime() {
		return DataTime;
	}

	/**
	 * Named setDatatime with a lowercase t, unlike getDataTime, yet it writes the same DataTime
	 * field. Code that finds setters by name must use this spelling.
	 */
	public void setDatatime(String datatime) {
		this.DataTime = datatime;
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
