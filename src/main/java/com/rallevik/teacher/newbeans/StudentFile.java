/*
 * Pairs a student id with a state string, both stored and returned unchanged.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * XStream writes this class as a HomeWorkFile element whose StuId and StuState children are named
 * after the fields.
 */
@XStreamAlias("HomeWorkFile")
public class StudentFile implements Serializable {
	private String StuId;
	private String StuState;

	public void setStuId(String stuId) {
		this.StuId = stuId;
	}

	public String getStuId() {
		return StuId;
	}

	public void setStuState(String stuState) {
		this.StuState = stuState;
	}

	public String getStuState() {
		return StuState;
	}
}
