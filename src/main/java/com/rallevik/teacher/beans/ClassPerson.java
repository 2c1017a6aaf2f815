/*
 * Holds one class duty holder as three strings: an id, the person's name and the duty held.
 * Classes keeps a list of these.
 */
package com.rallevik.teacher.beans;

/**
 * 
* @ClassName: ClassPerson 
* @Description: 班级职务实体类
*
 */
public class ClassPerson {

	// 班级职务id
	private String ClassPersonId;
	// 班级职务人名字
	private String ClassPersonName;
	// 班级职务
	private String ClassPersonStype;

	public String getClassPersonId() {
		return ClassPersonId;
	}

	public void setClassPersonId(String classPersonId) {
		ClassPersonId = classPersonId;
	}

	public String getClassPersonName() {
		return ClassPersonName;
	}

	public void setClassPersonName(String classPersonName) {
		ClassPersonName = classPersonName;
	}

	public String getClassPersonStype() {
		return ClassPersonStype;
	}

	public void setClassPersonStype(String classPersonStype) {
		ClassPersonStype = classPersonStype;
	}

	/**
	 * Prints every field by name, so a null field shows as the text null, e.g. ClassPerson
	 * [ClassPersonId=null, ...].
	 */
	@Override
	public String toString() {
		return "ClassPerson [ClassPersonId=" + ClassPersonId + ", ClassPersonName=" + ClassPersonName
				+ ", ClassPersonStype=" + ClassPersonStype + "]";
	}
}
