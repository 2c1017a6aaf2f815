/*
 * Response wrapper extending BaseEntity that carries one HomeWorkBookList in WorkBookList.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

public class HomeContactDetail extends BaseEntity{
	public HomeWorkBookList getWorkBookList() {
		return WorkBookList;
	}

	public void setWorkBookList(HomeWorkBookList workBookList) {
		WorkBookList = workBookList;
	}

	private HomeWorkBookList WorkBookList;
}
