/*
 * Pairs a class id with the list of its ClassPerson duty holders. The XStream alias maps an XML
 * element named Classes to this type.
 */
package com.rallevik.teacher.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * 
* @ClassName: Classes 
* @Description: 班级上层实体类
*
 */
@XStreamAlias("Classes")
public class Classes {
	// 班级id
	private String ClassId;
	// 班级人员实体类
	private ArrayList<ClassPerson> ClassPersonList;

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result change this
	 * object.
	 */
	public ArrayList<ClassPerson> getClassPersonList() {
		return ClassPersonList;
	}

	public void setClassPersonList(ArrayList<ClassPerson> classPersonList) {
		ClassPersonList = classPersonList;
	}

	/**
	 * The list is printed through ArrayList.toString, which calls each ClassPerson.toString; a
	 * null list prints as null.
	 */
	@Override
	public String toString() {
		return "Classes [ClassId=" + ClassId + ", ClassPersonList=" + ClassPersonList + "]";
	}

}
