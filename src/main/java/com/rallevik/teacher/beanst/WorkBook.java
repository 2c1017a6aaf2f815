/*
 * Holds one notice or workbook record: ids for the entry, the publisher and the organisation, the
 * publisher's name, publish time, read state, general state and leave text. Three lists attach the
 * students, assessment results and homework items. StuList uses the Student type from the newbeans
 * package, not the one in beans. The class is Serializable, so Java serialization of a record also
 * needs every list and element type inside it to be Serializable.
 */
package com.rallevik.teacher.beanst;

import com.rallevik.teacher.bean.Assess;
import com.rallevik.teacher.bean.CreateHomeWork;
import com.rallevik.teacher.newbeans.Student;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: WorkBook 
* @Description: 官方所有字段
*
 */
public class WorkBook implements Serializable {
	// 公告栏ID
	private String BookId;
	// 发布人ID
	private String PersonId;
	// 发布人名字
	private String PersonName;
	// 机构ID
	private String OrgId;
	// 发布时间
	private String CreateDate;
	// 阅读状况
	private String ReadState;
	// 状态
	private String State;

	// 班级组装实体类
	private List<Student> StuList;
	// 考核结果
	private List<Assess> AssessList;
	// 学生作业信息
	private List<CreateHomeWork> WorkList;
	/**
	 * Plain string, read and written only through its accessors.
	 */
	private String LeaveContent;

	public String getBookId() {
		return BookId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getPersonName() {
		return PersonName;
	}

	public void setPersonName(String personName) {
		PersonName = personName;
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

	public String getReadState() {
		return ReadState;
	}

	public void setReadState(String readState) {
		ReadState = readState;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result change this
	 * record.
	 */
	public List<Student> getStuList() {
		return StuList;
	}

	public void setStuList(List<Student> stuList) {
		StuList = stuList;
	}

	public List<Assess> getAssessList() {
		return AssessList;
	}

	public void setAssessList(List<Assess> assessList) {
		AssessList = assessList;
	}

	/**
	 * Returns the stored list itself; a null list stays null, and no empty list is created.
	 */
	public List<CreateHomeWork> getWorkList() {
		return WorkList;
	}

	public void setWorkList(List<CreateHomeWork> workList) {
		WorkList = workList;
	}

	public String getLeaveContent() {
		return LeaveContent;
	}

	public void setLeaveContent(String leaveContent) {
		LeaveContent = leaveContent;
	}

}
