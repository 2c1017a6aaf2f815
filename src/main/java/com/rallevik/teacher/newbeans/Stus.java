/*
 * Links a student id and name to a class id and a relation string; XStream maps it to a Stus
 * element, and all four values are plain strings with no checks.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Stus")
public class Stus implements Serializable {

	private String StuId;
	private String ClassId;
	private String StuName;
	/**
	 * The relation is free text; no allowed values are enforced, so any string, including null, is
	 * accepted.
	 */
	private String Relation;

	public String getStuId() {
		return StuId;
	}

	public void setStuId(String stuId) {
		StuId = stuId;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getRelation() {
		return Relation;
	}

	public void setRelation(String relation) {
		Relation = relation;
	}

}
