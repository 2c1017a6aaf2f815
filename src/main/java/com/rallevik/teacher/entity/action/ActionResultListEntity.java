/*
 * Extends BaseEntity with a result field of type ActionListEntity, which carries the activity list
 * and messageNum.
 */
package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

public class ActionResultListEntity extends BaseEntity {
	private ActionListEntity result;

	public ActionListEntity getResult() {
		return result;
	}

	public void setResult(ActionListEntity result) {
		this.result = result;
	}
}
