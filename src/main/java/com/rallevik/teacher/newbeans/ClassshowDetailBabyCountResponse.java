/*
 * Adds to BaseEntity one list of Student entries; the setter takes a raw List and stores the
 * reference without copying it.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ClassshowDetailBabyCountResponse extends BaseEntity implements
		Serializable {
	private List<Student> StuList;

	public List<Student> getStuList() {
		return StuList;
	}

	public void setStuList(List StuList) {
		this.StuList = StuList;
	}
}
