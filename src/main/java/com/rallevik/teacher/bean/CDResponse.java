/*
 * Response holder with a code, a message, a list of Mail entries and a list of Path entries.
 * toString concatenates all four, so each list prints through its elements' toString.
 */
package com.rallevik.teacher.bean;

import java.util.ArrayList;

public class CDResponse {
	
	private String RspCode;
	private String RspInfo;
	private ArrayList<Mail> MailList;
	private ArrayList<Path> MailFileList;
	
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
	public ArrayList<Mail> getMailList() {
		return MailList;
	}
	public void setMailList(ArrayList<Mail> mailList) {
		MailList = mailList;
	}
	public ArrayList<Path> getMailFileList() {
		return MailFileList;
	}
	public void setMailFileList(ArrayList<Path> mailFileList) {
		MailFileList = mailFileList;
	}
	
	
	@Override
	public String toString() {
		return "CDResponse [RspCode=" + RspCode + ", RspInfo=" + RspInfo
				+ ", MailList=" + MailList + ", MailFileList=" + MailFileList
				+ "]";
	}
	
	
	
}
