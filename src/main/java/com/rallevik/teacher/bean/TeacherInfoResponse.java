/*
 * Collects a teacher's profile reply: organisation and code, signature, points, activity, person
 * type, picture and description. It also carries its own RspCode and RspInfo reply fields and a
 * state value, all as Strings.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

public class TeacherInfoResponse implements Serializable {
//	活跃度
	private String Activity;
//	部门编号
	private String OrgId;
	private String Code;
//	签名信息
	private String SignAture;
//	积分
	private String Integral;
	private String PersonId;
//	person表type类别
	private String Stype;
	private String Picture;
	private String Descr;
	private String RspCode;
	private String RspInfo;
	private String State;

	/**
	 * All twelve fields have setters, but only Descr and State have getters. The rest can be
	 * stored through this class but not read back through its methods.
	 */
	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public void setSignAture(String signAture) {
		SignAture = signAture;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public void setActivity(String activity) {
		Activity = activity;
	}

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}

	public String getState() {
		return State;
	}

	public void



	setState(String state) {
		State = state;
	}
}
