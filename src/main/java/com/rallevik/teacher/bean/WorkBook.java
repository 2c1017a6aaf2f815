/*
 * Models one home-school book entry. It holds ids for the book and the work, a person id,
 * organisation id and PersonName, and strings for content type, state, deletion, update and read
 * status. It also has creation and audio date texts, LeaveContent, and four lists of files,
 * students, assessments and created homework. XStream maps it to the WorkBook element. No method
 * checks or combines values, so related fields such as WorkId and the entries of WorkList match
 * only if the code filling them keeps them so.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 *家校本
 */

@XStreamAlias("WorkBook")
public class WorkBook implements Serializable {
	private String	ContentType ;
	private String	State;
	private String	BookId;
	/**
	 * DeleteState, UpdateState and ReadState are raw strings with no value set defined or checked
	 * here. Comparisons must use exactly the text the data source supplies.
	 */
	private String	DeleteState;
	private String	UpdateState;
	private String	WorkId;
	/**
	 * All four lists are null until set. Setters keep the caller's list itself, so later edits to
	 * that list also change this bean.
	 */
	private List<WorkBookFile> WorkFileList;
	private String AudioDate;
	private String PersonId;
	private String OrgId;
	private String CreateDate;
	/**
	 * These entries are com.rallevik.teacher.newbeans.Student, not the Student class in this
	 * package; the full name is needed because both types are named Student.
	 */
	private List<com.rallevik.teacher.newbeans.Student> StuList;
	private List<Assess> AssessList;
	private List<CreateHomeWork> WorkList;
	private String LeaveContent;
	private String ReadState;
	private String PersonName;
	public String getContentType() {
		return ContentType;
	}
	public void setContentType(String contentType) {
		ContentType = contentType;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getBookId() {
		return BookId;
	}
	public void setBookId(String bookId) {
		BookId = bookId;
	}
	public String getDeleteState() {
		return DeleteState;
	}
	public void setDeleteState(String deleteState) {
		DeleteState = deleteState;
	}
	public String getUpdateState() {
		return UpdateState;
	}
	public void setUpdateState(String updateState) {
		UpdateState = updateState;
	}
	public String getWorkId() {
		return WorkId;
	}
	public void setWorkId(String workId) {
		WorkId = workId;
	}
	public List<WorkBookFile> getWorkFileList() {
		return WorkFileList;
	}
	public void setWorkFileList(List<WorkBookFile> workFileList) {
		WorkFileList = workFileList;
	}
	public String getAudioDate() {
		return AudioDate;
	}
	public void setAudioDate(String audioDate) {
		AudioDate = audioDate;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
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
	public List<com.rallevik.teacher.newbeans.Student> getStuList() {
		return StuList;
	}
	public void setStuList(List<com.rallevik.teacher.newbeans.Student> stuList) {
		StuList = stuList;
	}
	public List<Assess> getAssessList() {
		return AssessList;
	}
	public void setAssessList(List<Assess> assessList) {
		AssessList = assessList;
	}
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
	public String getReadState() {
		return ReadState;
	}
	public void setReadState(String readState) {
		ReadState = readState;
	}
	public String getPersonName() {
		return PersonName;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
}
