/*
 * Extends BaseEntity with a single result field typed as ClassCircleIdInfo, null until setResult
 * runs.
 */
package com.rallevik.teacher.entity;

import com.kids.commonframe.base.BaseEntity;

public class ClassCircleSendRqp extends BaseEntity {
	private ClassCircleIdInfo result;

	public ClassCircleIdInfo getResult() {
		return result;
	}

	public void setResult(ClassCircleIdInfo result) {
		this.result = result;
	}
}
