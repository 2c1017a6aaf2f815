/*
 * Groups an organisation id, a class id and a students string with a list of StudentFile entries;
 * each setter stores its value as given.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("HomeWorkFile")
public class Students implements Serializable {
	private String OrgId;
	private String ClassId;
	/**
	 * This is a single String, not a list; nothing here splits it into separate entries.
	 */
	private String Students;
	/**
	 * This is the only field named in lower case, so XStream uses files as its element name; the
	 * list is kept by reference, so later changes to the passed list show here.
	 */
	private List<StudentFile> files;

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		this.OrgId = orgId;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		this.ClassId = classId;
	}

	public String getStudents() {
		return Students;
	}

	public void setStudents(String students) {
		this.Students = students;
	}

	public List<StudentFile> getFiles() {
		return files;
	}

	public void setFiles(List<StudentFile> files) {
		this.files = files;
	}

}
