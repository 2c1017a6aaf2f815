/*
 * Carries the data for sending a class circle post: sender, student and class identifiers, text
 * content and a list of attached material entries. Most setters return this so calls can be
 * chained, but setCurClassId and setCruStupersonId return void and end a chain. Because it
 * implements Serializable, serializing it also needs the material list and its
 * ClassCircleMaterialInfo elements to be serializable, or a NotSerializableException is thrown.
 */
package com.rallevik.teacher.entity.request;

import com.rallevik.teacher.entity.ClassCircleMaterialInfo;

import java.io.Serializable;
import java.util.List;

public class ClassCircleSendRequest implements Serializable {
	private String personType;
	private String personId;
	private String orgId;
	private String stuPersonId;
	private String classId;
	private String content;
	private String curClassId;
	private String cruStupersonId;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show up here.
	 */
	private List<ClassCircleMaterialInfo> materialArray;

	public String getPersonType() {
		return personType;
	}

	public ClassCircleSendRequest setPersonType(String personType) {
		this.personType = personType;
		return this;
	}

	public String getPersonId() {
		return personId;
	}

	public ClassCircleSendRequest setPersonId(String personId) {
		this.personId = personId;
		return this;
	}

	public String getOrgId() {
		return orgId;
	}

	public ClassCircleSendRequest setOrgId(String orgId) {
		this.orgId = orgId;
		return this;
	}

	public String getStuPersonId() {
		return stuPersonId;
	}

	public ClassCircleSendRequest setStuPersonId(String stuPersonId) {
		this.stuPersonId = stuPersonId;
		return this;
	}

	public String getClassId() {
		return classId;
	}

	public ClassCircleSendRequest setClassId(String classId) {
		this.classId = classId;
		return this;
	}

	public String getContent() {
		return content;
	}

	public ClassCircleSendRequest setContent(String content) {
		this.content = content;
		return this;
	}

	public List<ClassCircleMaterialInfo> getMaterialArray() {
		return materialArray;
	}

	public ClassCircleSendRequest setMaterialArray(
			List<ClassCircleMaterialInfo> materialArray) {
		this.materialArray = materialArray;
		return this;
	}

	public String getCurClassId() {
		return curClassId;
	}

	/**
	 * Returns void unlike most setters here, so it cannot sit in the middle of a chained build.
	 */
	public void setCurClassId(String curClassId) {
		this.curClassId = curClassId;
	}

	public String getCruStupersonId() {
		return cruStupersonId;
	}

	public void setCruStupersonId(String cruStupersonId) {
		this.cruStupersonId = cruStupersonId;
	}
	
	

}
