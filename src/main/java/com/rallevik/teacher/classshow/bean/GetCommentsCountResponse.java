/*
 * Carries a review count, kept as a string, in a serializable BaseEntity subclass.
 */
package com.rallevik.teacher.classshow.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

/**
 * 获取评论数 返回字段
 */
public class GetCommentsCountResponse extends BaseEntity implements Serializable {

	/**
	 * 评论数量
	 */
	private String ReviewNum; // 评论数量

	public String getReviewNum() {
		return ReviewNum;
	}

	public void setReviewNum(String reviewNum) {
		ReviewNum = reviewNum;
	}


}
