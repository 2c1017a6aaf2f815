/*
 * Teacher profile response holding code and message strings, organization and person ids, an
 * Integral value, a description, and several fields typed as Person or Bitmap. Every accessor
 * shown returns or stores its field directly.
 */
package com.rallevik.teacher.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class GetTeacherResponse implements Serializable{
	private String RspCode;
	private String RspInfo;
	/**
	 * OrgId, Code and PersonId are plain strings with no format check on set.
	 */
	private String OrgId;
	private String Code;
	private String PersonId;
	private Person Stype;
	private Bitmap Picture;
	private Person SignAture;
	/**
	 * Integral is a string, so parse it before using it as a number, and handle null or
	 * non-numeric text at that point.
	 */
	private String Integral;
	private Person Activity;
	private String Descr;
	private Person State;
	
	public String getRspCode() {
		return RspCode;
	}

	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public Person getStype() {
		return Stype;
	}

	public void setStype(Person stype) {
		Stype = stype;
	}

	public Bitmap getPicture() {
		return Picture;
	}


	public Person getSignAture() {
		return SignAture;
	}

	public void setSignAture(Person signAture) {
		SignAture = signAture;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public Person getActivity() {
		return Activity;
	}

	public void setActivity(Person activity) {
		Activity = activity;
	}

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}

	public Person getState() {
		return State;
	}

	public void setState(Person state) {
		State = state;
	}


	
}
