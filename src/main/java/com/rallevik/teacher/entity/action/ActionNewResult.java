/*
 * Extends BaseEntity with one result field holding an ActionNewsList, null until setResult is
 * called.
 */
package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

public class ActionNewResult extends BaseEntity {

	private ActionNewsList result;

	public ActionNewsList getResult() {
		return result;
	}

	public void setResult(ActionNewsList result) {
		this.result = result;
	}
}
