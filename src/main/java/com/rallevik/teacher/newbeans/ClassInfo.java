/*
 * Describes one class entry with eight string fields and a boolean selection flag. The string
 * fields use plain void setters; only the flag has a setter that returns the object.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("ClassInfo")
public class ClassInfo implements Serializable {
	private String Name;
	private String Stype;
	private String Remarks;
	private String State;
	private String TeacherRole;
	private String ClassId;
	/**
	 * The latest mail and reply ids are held as opaque strings; nothing here compares or orders
	 * them, and each is set on its own.
	 */
	private String LatestMailId;
	private String LatestReplyId;
	// 是否已选择
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Returns this so the flag can be set inline, as in list.add(info.setIsSelect(true)); until it
	 * is set, the flag is false by Java's default for boolean fields.
	 */
	public ClassInfo setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
		return this;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getTeacherRole() {
		return TeacherRole;
	}

	public void setTeacherRole(String teacherRole) {
		TeacherRole = teacherRole;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getLatestMailId() {
		return LatestMailId;
	}

	public String getLatestReplyId() {
		return LatestReplyId;
	}

	public void setLatestMailId(String latestMailId) {
		LatestMailId = latestMailId;
	}

	public void setLatestReplyId(String latestReplyId) {
		LatestReplyId = latestReplyId;
	}

}
