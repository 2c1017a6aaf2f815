/*
 * Holds one member of an organisation as a flat set of text fields. The fields cover identity,
 * contact details, teacher profile values, the owning organisation and class, and the login
 * account. Every field is a String, including the birth date and the point value, and no method
 * validates, parses or links them. Each getter returns exactly what its setter last stored, or
 * null. No serialVersionUID is declared, so Java serialization derives one from the class shape,
 * and any field change alters it.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

//机构组织成员信息
public class Person implements Serializable{
    private String PersonId;
	private String Name;
	private String Stype;
	private String State;
	private String Code;
	/**
	 * StateName, LeaderRoleName, TeacherStypeName and UserStateName are each stored apart from
	 * State, LeaderRole, TeacherStype and UserState. No setter updates its partner, so whoever
	 * fills the bean must set both halves of a pair to keep them consistent.
	 */
	private String StateName;
	/**
	 * This is held as text with no format enforced here, so code that compares dates or works out
	 * ages from it must parse it and handle null itself.
	 */
	private String Birth;
	private String Card;//身份证号
	private String Address;
	private String Email;
	private String Sex;
	private String Tel;//电话
	private String Picture;
	private String LeaderRole;
	private String LeaderRoleName;
	private String TeacherStype;
	private String TeacherStypeName;
	private String TeacherSignature;
	private String TeacherActivity;
//	活跃积分
	private String TeacherIntegral;
	/**
	 * OrgId and OrgName, and likewise StuClassId and StuClassName, are separate copies with no
	 * lookup between them. Changing an id does not refresh its name.
	 */
	private String OrgId;
	private String OrgName;
	private String StuClassId;
	private String StuClassName;
	private String UserState;
	private String UserStateName;
	private String Account;
	private String TeacherId;
	
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		// Field names start with a capital letter and the parameters do not. Because Java names
		// are case-sensitive, the bare assignment reaches the field without this, and every setter
		// here relies on that.
		PersonId = personId;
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
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getStateName() {
		return StateName;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public String getBirth() {
		return Birth;
	}
	public void setBirth(String birth) {
		Birth = birth;
	}
	public String getCard() {
		return Card;
	}
	public void setCard(String card) {
		Card = card;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public String getLeaderRole() {
		return LeaderRole;
	}
	public void setLeaderRole(String leaderRole) {
		LeaderRole = leaderRole;
	}
	public String getLeaderRoleName() {
		return LeaderRoleName;
	}
	public void setLeaderRoleName(String leaderRoleName) {
		LeaderRoleName = leaderRoleName;
	}
	public String getTeacherStype() {
		return TeacherStype;
	}
	public void setTeacherStype(String teacherStype) {
		TeacherStype = teacherStype;
	}
	public String getTeacherStypeName() {
		return TeacherStypeName;
	}
	public void setTeacherStypeName(String teacherStypeName) {
		TeacherStypeName = teacherStypeName;
	}
	public String getTeacherSignature() {
		return TeacherSignature;
	}
	public void setTeacherSignature(String teacherSignature) {
		TeacherSignature = teacherSignature;
	}
	public String getTeacherActivity() {
		return TeacherActivity;
	}
	public void setTeacherActivity(String teacherActivity) {
		TeacherActivity = teacherActivity;
	}
	public String getTeacherIntegral() {
		return TeacherIntegral;
	}
	public void setTeacherIntegral(String teacherIntegral) {
		TeacherIntegral = teacherIntegral;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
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
	public String getTeacherId() {
		return TeacherId;
	}
	public void setTeacherId(String teacherId) {
		TeacherId = teacherId;
	}


	/**
	 * This lists all 28 fields in declaration order and prints null for unset ones. A new field
	 * shows up here only if it is also added to this string.
	 */
	@Override
	public String toString() {
		return "Person [PersonId=" + PersonId + ", Name=" + Name + ", Stype="
				+ Stype + ", State=" + State + ", Code=" + Code
				+ ", StateName=" + StateName + ", Birth=" + Birth + ", Card="
				+ Card + ", Address=" + Address + ", Email=" + Email + ", Sex="
				+ Sex + ", Tel=" + Tel + ", Picture=" + Picture
				+ ", LeaderRole=" + LeaderRole + ", LeaderRoleName="
				+ LeaderRoleName + ", TeacherStype=" + TeacherStype
				+ ", TeacherStypeName=" + TeacherStypeName
				+ ", TeacherSignature=" + TeacherSignature
				+ ", TeacherActivity=" + TeacherActivity
				+ ", TeacherIntegral=" + TeacherIntegral + ", OrgId=" + OrgId
				+ ", OrgName=" + OrgName + ", StuClassId=" + StuClassId
				+ ", StuClassName=" + StuClassName + ", UserState=" + UserState
				+ ", UserStateName=" + UserStateName + ", Account=" + Account
				+ ", TeacherId=" + TeacherId + "]";
	}
	
}
