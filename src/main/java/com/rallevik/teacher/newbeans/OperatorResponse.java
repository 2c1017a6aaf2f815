/*
 * Extends BaseEntity with one list of Operator entries, stored and returned by reference.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * The element is named Response rather than the class name, so XML for this class starts with a
 * Response element.
 */
@XStreamAlias("Response")
public class OperatorResponse extends BaseEntity implements Serializable {
	private List<Operator> OperatorList;

	public List<Operator> getOperatorList() {
		return OperatorList;
	}

	public void setOperatorList(List<Operator> operatorList) {
		OperatorList = operatorList;
	}

}
