/*
 * Response extending BaseEntity that adds only a BookId string, which its accessors store and
 * return unchanged.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

public class HomeContactResponse extends BaseEntity implements Serializable{
	
	
	private String BookId;

	public String getBookId() {
		return BookId;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
	}
	
}
