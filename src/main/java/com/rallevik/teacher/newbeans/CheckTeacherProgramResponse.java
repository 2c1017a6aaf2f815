/*
 * Holds a reply as two strings, an info text and a code; because the code is a string, any
 * comparison of it has to be done as text.
 */
package com.rallevik.teacher.newbeans;

import java.io.Serializable;

/**
 * 审核教辅方案返回
 */
public class CheckTeacherProgramResponse implements Serializable {
	private String RspInfo;
	private String RspCode;

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public String getRspCode() {
		return RspCode;
	}

	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}
}
