/*
 * Carries a like request: who sends it, for which class and student, who receives it and for which
 * activity. The constructor fills six fields, personType starts as "2" and num as "1", and
 * recPersonId stays null until its setter runs. All values are plain strings and nothing here
 * checks them.
 */
package com.rallevik.teacher.entity.request;

/**
 * 
 * @ClassName: SweetRequest
 * @Description: 点赞请求
 */
public class SweetRequest {
	private String personId;// 获取头次登录让用户选择的身份标识
	private String personType = "2";// 头次登录让用户选择身份1家长2老师
	private String classId;
	private String stuPersonId;// 头次登录让家长选择孩子,或孩子自身PersonID
	private String receiverId;
	private String recType;
	private String recPersonId;
	/**
	 * Starts at "1", so one like is sent unless setNum changes it; the count is kept as a string.
	 */
	private String num = "1";
	private String activityId;

	/**
	 * Leaves personType at "2", num at "1" and recPersonId null.
	 */
	public SweetRequest(String personId, String classId, String stuPersonId,
			String receiverId, String recType, String activityId) {
		super();
		this.personId = personId;
		this.classId = classId;
		this.stuPersonId = stuPersonId;
		this.receiverId = receiverId;
		this.recType = recType;
		this.activityId = activityId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getStuPersonId() {
		return stuPersonId;
	}

	public void setStuPersonId(String stuPersonId) {
		this.stuPersonId = stuPersonId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getRecType() {
		return recType;
	}

	public void setRecType(String recType) {
		this.recType = recType;
	}

	public String getRecPersonId() {
		return recPersonId;
	}

	public void setRecPersonId(String recPersonId) {
		this.recPersonId = recPersonId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

}
