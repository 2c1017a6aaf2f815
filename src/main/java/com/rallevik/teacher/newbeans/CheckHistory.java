/*
 * Carries four strings (state, person, remark and date), each with one getter and one setter and
 * no checks, so null or empty values pass through unchanged.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("CheckHistory")
public class CheckHistory implements Serializable {
	private String CheckState;
	private String CheckPerson;
	private String CheckRemark;
	/**
	 * The date stays a raw string; nothing here parses or validates its format.
	 */
	private String CheckDate;

	public String getCheckState() {
		return CheckState;
	}

	public void setCheckState(String checkState) {
		CheckState = checkState;
	}

	public String getCheckPerson() {
		return CheckPerson;
	}

	public void setCheckPerson(String checkPerson) {
		CheckPerson = checkPerson;
	}

	public String getCheckRemark() {
		return CheckRemark;
	}

	public void setCheckRemark(String checkRemark) {
		CheckRemark = checkRemark;
	}

	public String getCheckDate() {
		return CheckDate;
	}

	public void setCheckDate(String checkDate) {
		CheckDate = checkDate;
	}

}
