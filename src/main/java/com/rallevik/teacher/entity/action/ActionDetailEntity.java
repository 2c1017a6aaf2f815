/*
 * Extends BaseEntity with a result field holding one ActionEntity, null until setResult is called.
 */
package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

public class ActionDetailEntity extends BaseEntity {
	private ActionEntity result;

	public ActionEntity getResult() {
		return result;
	}

	public void setResult(ActionEntity result) {
		this.result = result;
	}
}
