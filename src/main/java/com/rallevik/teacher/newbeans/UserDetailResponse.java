/*
 * Adds to BaseEntity a single Person object, passed through unchanged by its getter and setter.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

/**
 * 详细用户信息
 */
public class UserDetailResponse extends BaseEntity implements Serializable {
	/**
	 * Typed with the fully qualified Person class from the bean package; it stays null until the
	 * setter is called.
	 */
	private com.rallevik.teacher.bean.Person Person;

	public com.rallevik.teacher.bean.Person getPerson() {
		return Person;
	}

	public void setPerson(com.rallevik.teacher.bean.Person person) {
		Person = person;
	}

}
