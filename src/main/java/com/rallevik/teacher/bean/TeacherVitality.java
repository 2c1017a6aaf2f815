/*
 * Pairs a VType value with a Count, both kept as text, so any numeric use of Count needs parsing
 * by the caller.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

public class TeacherVitality implements Serializable {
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
