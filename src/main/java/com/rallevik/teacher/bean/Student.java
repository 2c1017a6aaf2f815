/*
 * Holds a student's account-level record as Strings with plain accessors and no other behaviour.
 * It covers the person id, name and code, the organisation with its name and logo URL, the class,
 * the student state, the user account state and the account name.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 学生实体类
 */
@SuppressWarnings("serial")
@XStreamAlias("Student")
public class Student implements Serializable {
	/**
	 * XStream maps this class to "Student" and each field to an element of the same name. This
	 * type is distinct from com.rallevik.teacher.newbeans.Student, which WorkBook uses.
	 */
	private String StuPersonId;
	private String StuName;
	private String OrgId;
	private String Code;
	private String OrgName;
	/**
	 * PictureUrl and OrgLogoUrl are kept exactly as given. Nothing here checks that they form
	 * valid URLs or fetches them.
	 */
	private String PictureUrl;
	private String OrgLogoUrl;
	private String StuClassId;
	private String StuClassName;
	/**
	 * StuState and StuStateName, and UserState and UserStateName, are separate fields. A setter
	 * for one half never changes the other, and the student state and the user account state are
	 * stored apart.
	 */
	private String StuState;
	private String StuStateName;
	private String UserState;
	private String UserStateName;
	private String Account;

	/**
	 * The accessors are declared in a different order from the fields, starting with the two URL
	 * fields. XStream maps by field name, so this order does not affect mapping.
	 */
	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public String getOrgLogoUrl() {
		return OrgLogoUrl;
	}

	public void setOrgLogoUrl(String orgLogoUrl) {
		OrgLogoUrl = orgLogoUrl;
	}

	public String getStuPersonId() {
		return StuPersonId;
	}

	public void setStuPersonId(String stuPersonId) {
		StuPersonId = stuPersonId;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getStuClassId() {
		return StuClassId;
	}

	public void setStuClassId(String stuClassId) {
		StuClassId = stuClassId;
	}

	public String getStuClassName() {
		return StuClassName;
	}

	public void setStuClassName(String stuClassName) {
		StuClassName = stuClassName;
	}

	public String getStuState() {
		return StuState;
	}

	public void setStuState(String stuState) {
		StuState = stuState;
	}

	public String getStuStateName() {
		return StuStateName;
	}

	public void setStuStateName(String stuStateName) {
		StuStateName = stuStateName;
	}

	public String getUserState() {
		return UserState;
	}

	public void setUserState(String userState) {
		UserState = userState;
	}

	public String getUserStateName() {
		return UserStateName;
	}

	public void setUserStateName(String userStateName) {
		UserStateName = userStateName;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}
}
