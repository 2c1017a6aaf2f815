/*
 * Wraps exactly one WorkBook under the XML element WorkBookList, with a plain getter and setter
 * and no other state.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("WorkBookList")
public class HomeWorkBookList {

	private WorkBook WorkBook;

	public WorkBook getWorkBook() {
		return WorkBook;
	}

	public void setWorkBook(WorkBook workBook) {
		WorkBook = workBook;
	}
}
