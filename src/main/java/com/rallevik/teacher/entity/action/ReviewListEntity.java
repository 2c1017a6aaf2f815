/*
 * Extends BaseEntity with a result field holding one ReviewEntity rather than a list.
 */
package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

public class ReviewListEntity extends BaseEntity {
	private ReviewEntity result;

	public ReviewEntity getResult() {
		return result;
	}

	public void setResult(ReviewEntity result) {
		this.result = result;
	}
}
