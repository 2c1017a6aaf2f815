/*
 * One attendance record: id, day, time, an attendance flag and a remark, all strings. The XStream
 * alias maps it to the Attendances element that both list responses repeat.
 */
package com.rallevik.teacher.beanst;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Attendances")
public class Attendances {

	private String Id;
	private String DataDay;
	private String DataTime;
	private String AttenceFlag;
	private String Remark;

	/**
	 * Prints day, time, flag and remark only; Id is not part of the output.
	 */
	@Override
	public String toString() {
		return "Attendances [DataDay=" + DataDay + ", Datatime=" + DataTime + ", AttenceFlag=" + AttenceFlag
				+ ", Remark=" + Remark + "]";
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
