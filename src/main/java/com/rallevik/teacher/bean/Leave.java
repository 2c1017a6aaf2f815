/*
 * Holds one leave request as an XStream-mapped Leave element: who asked, for which student, in
 * which organization, when, and its current status. All seven fields are Strings copied as
 * received, with no parsing of the date or state.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Leave")
public class Leave implements Serializable {

	
	private String  LeaveId;//	   	Text   	请假信息编号
	private String  Content;//	     	Text   	请假信息内容
	private String  PersonId;//	     	Text   	请假人
	private String  StuId;//	     	Text   	被请假人
	private String  OrgId;//	     	Text   	机构编号
	/**
	 * The time is kept as raw text, so comparing two requests by time means parsing it first.
	 */
	private String  CreateDate;//	     	Text   	请假时间	
	/**
	 * The state stays as the server's text code; the bean defines no list of allowed values.
	 */
	private String  State;//	   	Text   	申请状态
	
	
	
	public String getLeaveId() {
		return LeaveId;
	}
	public void setLeaveId(String leaveId) {
		LeaveId = leaveId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getStuId() {
		return StuId;
	}
	public void setStuId(String stuId) {
		StuId = stuId;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	
	
	
	
	
}
