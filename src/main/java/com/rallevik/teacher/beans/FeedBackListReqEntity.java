/*
 * Request parameters for listing feedback: who is asking (person type and phone) and which page to
 * fetch. All values are strings, and the setters return this so a request can be built in one
 * chained expression.
 */
package com.rallevik.teacher.beans;

/**
 * 家长反馈请求参数
 */
public class FeedBackListReqEntity {
	/**
	 * 身份类型  1 老师 2 家长
	 */
	private String personType;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 页面大小
	 */
	private String pageSize;
	/**
	 * 第几页
	 */
	private String pageCount;


	public String getPersonType() {
		return personType;
	}

	/**
	 * Stored as given; nothing here limits the value to 1 or 2 or rejects null.
	 */
	public FeedBackListReqEntity setPersonType(String personType) {
		this.personType = personType;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public FeedBackListReqEntity setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getPageSize() {
		return pageSize;
	}

	/**
	 * Page values stay text, so no number parsing or range check happens here.
	 */
	public FeedBackListReqEntity setPageSize(String pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public String getPageCount() {
		return pageCount;
	}

	public FeedBackListReqEntity setPageCount(String pageCount) {
		this.pageCount = pageCount;
		return this;
	}
}
