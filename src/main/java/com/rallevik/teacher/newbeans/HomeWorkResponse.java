/*
 * Extends BaseEntity with a work id and a list of HomeWork entries; the getter returns the same
 * ArrayList that was set.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeWorkResponse extends BaseEntity implements Serializable {

	private String WorkId;
	/**
	 * XStream reads and writes each HomeWork as a repeated Work element directly inside the
	 * response, with no Works element wrapping them.
	 */
	@XStreamImplicit(itemFieldName = "Work")
	private ArrayList<HomeWork> Works;

	public ArrayList<HomeWork> getWorks() {
		return Works;
	}

	public String getWorkId() {
		return WorkId;
	}

	public void setWorkId(String workId) {
		WorkId = workId;
	}

	public void setWorks(ArrayList<HomeWork> works) {
		Works = works;
	}

}
