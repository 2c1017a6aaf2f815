/*
 * Request for submitting feedback: the sender's type and phone, the organisation id, the feedback
 * text and a contact way, each a string. Setters return this, so a whole request can be built in
 * one chained expression.
 */
package com.rallevik.teacher.beans;

/**
 * 投递反馈
 */
public class FeedBackReqEntity {
	/**
	 * 身份类型  1 老师 2 家长
	 */
	private String personType;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 机构id
	 */
	private String orgId;
	/**
	 * 反馈内容
	 */
	private String content;
	/**
	 * 联系方式
	 */
	private String concactWay;

	public String getPersonType() {
		return personType;
	}

	/**
	 * Stored as given; nothing here limits the value to 1 or 2 or rejects null.
	 */
	public FeedBackReqEntity setPersonType(String personType) {
		this.personType = personType;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public FeedBackReqEntity setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getOrgId() {
		return orgId;
	}

	public FeedBackReqEntity setOrgId(String orgId) {
		this.orgId = orgId;
		return this;
	}

	public String getContent() {
		return content;
	}

	/**
	 * No length or empty check is made, so an empty text is kept as an empty string.
	 */
	public FeedBackReqEntity setContent(String content) {
		this.content = content;
		return this;
	}

	public String getConcactWay() {
		return concactWay;
	}

	public FeedBackReqEntity setConcactWay(String concactWay) {
		this.concactWay = concactWay;
		return this;
	}
}
