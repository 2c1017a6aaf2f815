/*
 * Extends BaseEntity with one String result; setResult returns this so it can be chained.
 */
package com.rallevik.teacher.entity;

import com.kids.commonframe.base.BaseEntity;

public class QnTokenRepEntity extends BaseEntity{
	private String result;

	public String getResult() {
		return result;
	}

	public QnTokenRepEntity setResult(String result) {
		this.result = result;
		return this;
	}
	
	
}
