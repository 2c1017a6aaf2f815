/*
 * Response body for a feedback list request: BaseEntity's fields plus a data list of FeedBackInfo,
 * set through a chaining setter.
 */
package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 反馈请求响应
 */
public class FeedBackListRepEntity extends BaseEntity{
	/**
	 * 反馈列表
	 */
	private List<FeedBackInfo> data;

	public List<FeedBackInfo> getData() {
		return data;
	}

	public FeedBackListRepEntity setData(List<FeedBackInfo> data) {
		this.data = data;
		return this;
	}


}
