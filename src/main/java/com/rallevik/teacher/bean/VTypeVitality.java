/*
 * Has the same two-field shape as TeacherVitality, a VType string paired with a Count string,
 * though the two classes share no common type.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

public class VTypeVitality implements Serializable {
	private String VType;
	private String Count;

	public String getVType() {
		return VType;
	}

	public void setVType(String VType) {
		this.VType = VType;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}
}
