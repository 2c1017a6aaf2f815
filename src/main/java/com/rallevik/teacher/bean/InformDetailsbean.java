/*
 * Holds the detail view of one notice: a response code and description from the reply, the
 * notice's own text fields, any attached files, and the lists of receiving classes, teachers and
 * students. All values are Strings except the file list, and accessors only copy references. It
 * implements Serializable, so the whole bean can pass through Java serialization provided Files
 * can too.
 */
package com.rallevik.teacher.bean;

import com.rallevik.teacher.newbeans.Files;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知的bean类(详情)
 */
public class InformDetailsbean  implements Serializable{

	/**
	 * RespCode and RespDesc describe the reply rather than the notice, so a caller can check them
	 * before trusting the remaining fields.
	 */
	private String RespCode;
	private String RespDesc;
	private String Id;  //   Text   学生表现记录表ID
	private String Title;  //Text   标题
	private String Content;  //Text   内容
	private String State;  //Text   状态
	private String Digest;  //Text   摘要
	private String PersonId;  //Text   发布人ID
	private String PersonName;  //Text   发布人名字
	private String CreateDate;  //Text   发布日期
	private String OrgName;  //Text   机构名称
	/**
	 * Held as text such as "2", not as a number or enum. A comparison must use equals on strings,
	 * and an unknown code is stored unchanged.
	 */
	private String Type;  //Text   类型  1公告2通知	3活动	4表彰
	private String Stype;//    Text   子类型
	private String Major;//    Text   备注
	/**
	 * Exposed as the concrete ArrayList and null until set. The getter hands back the stored list
	 * itself, so adding to it changes this bean.
	 */
	private ArrayList<Files> FilesList;
	/**
	 * Kept as one comma-separated string and never split here. For "1,2,3" a caller must split on
	 * commas to get the three class ids.
	 */
	private String RecClass;//    Text   接收班级列表(1,2,3,4,...)
	private String RecTeacher;//    Text   接收老师列表(1,2,3,...)
	private String RecStudent;//    Text   接收学生列表(1,2,3,..)
	
	
	
	
	public String getRespCode() {
		return RespCode;
	}

	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	public String getRespDesc() {
		return RespDesc;
	}

	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}

		public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getDigest() {
		return Digest;
	}

	public void setDigest(String digest) {
		Digest = digest;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}
	

	public String getPersonName() {
		return PersonName;
	}

	public void setPersonName(String personName) {
		PersonName = personName;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	
    public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getMajor() {
		return Major;
	}

	public void setMajor(String major) {
		Major = major;
	}
	

     

	public ArrayList<Files> getFilesList() {
		return FilesList;
	}

	public void setFilesList(ArrayList<Files> FilesList) {
		this.FilesList = FilesList;
	}
    

	
	public String getRecClass() {
		return RecClass;
	}

	public void setRecClass(String recClass) {
		RecClass = recClass;
	}

	public String getRecTeacher() {
		return RecTeacher;
	}

	public void setRecTeacher(String recTeacher) {
		RecTeacher = recTeacher;
	}

	public String getRecStudent() {
		return RecStudent;
	}

	public void setRecStudent(String recStudent) {
		RecStudent = recStudent;
	}

	/**
	 * Concatenates every field in declaration order. Null fields print as null, and FilesList
	 * prints through the list's own toString, e.g. [] when empty.
	 */
	@Override
	public String toString() {
		return "InformDetailsbean [RespCode=" + RespCode + ", RespDesc="
				+ RespDesc + ", Id=" + Id + ", Title=" + Title + ", Content="
				+ Content + ", State=" + State + ", Digest=" + Digest
				+ ", PersonId=" + PersonId + ", PersonName=" + PersonName
				+ ", CreateDate=" + CreateDate + ", OrgName=" + OrgName
				+ ", Type=" + Type + ", Stype=" + Stype + ", Major=" + Major
				+ ", FilesList=" + FilesList + ", RecClass=" + RecClass
				+ ", RecTeacher=" + RecTeacher + ", RecStudent=" + RecStudent
				+ "]";
	}

	
}
